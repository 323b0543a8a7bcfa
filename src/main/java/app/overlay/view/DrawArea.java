/*
 * Holds one view's layout settings, frame, painters and touch state, and is the base that
 * containers and widgets extend. Size comes from measureWidth and measureHeight in priority order:
 * fixed, percent of the parent, wrapped content, then 0, with a minimum applied. A parent's layout
 * then writes absolute coordinates through setFrame. render runs pending layout, draws background,
 * border and content painter, lets containers draw children, then the foreground, optionally
 * clipped. Touch enters at dispatchEvent: a press goes to children first, the view that takes it
 * is captured in a static field and gets the moves and release directly, and onTouch tells tap,
 * long press, drag and drop apart.
 */
package app.overlay.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.event.scroll.ScrollEvent;
import app.graphics.Painter;
import app.overlay.Container;
import app.overlay.layout.Gravity;
import app.overlay.layout.LayoutParams;
import engine.core.action.ActionListener;
import engine.core.event.drag.DropEvent;
import engine.core.event.Event;
import engine.core.event.net.MessageKey;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.ui.layout.FrameStyle;

/**
 * The base view: a frame laid out by its parent, three painter slots (background, content,
 * foreground), and touch. Sizes of 0 or less are unset.
 */
public class DrawArea
{
  /** The view that took the press of the current gesture; it gets the moves and the release. */
  private static DrawArea captured;

  /**
   * Set by setParent. requestLayout, percent sizes, selection and scroll bubbling all go through
   * it; a view with no parent is never isShown.
   */
  protected Container parent;
  /** Background painter. */
  protected Painter style;
  /** Content painter. */
  protected Painter painter;
  /** Foreground painter, drawn last. */
  protected Painter foreground;
  /**
   * 0 or less means unset, letting percent or wrap sizing apply.
   */
  protected int fixedWidth, fixedHeight;
  /**
   * Applied only to a positive measured size; a size of 0 stays 0.
   */
  protected int minWidth, minHeight;
  protected int spacing;
  /**
   * Absolute coordinates written by setFrame; getBounds returns this same object.
   */
  protected final Rect bounds = new Rect();
  private final LayoutParams params = new LayoutParams();
  private HAlign hAlign;
  private VAlign vAlign;
  /** The text's alignment inside the frame (Label), apart from the view's own placement. */
  private HAlign textHAlign;
  private VAlign textVAlign;
  /**
   * Stored for the parent's layout to read through hasPosition and the position and offset
   * getters; this class does not place the view by them.
   */
  private boolean positioned;
  private int posX, posY, offsetX, offsetY;
  private int weight, anchor, borderWidth;
  private FrameStyle frameStyle;
  private boolean visible = true;
  private boolean touchable = true;
  private boolean clip;
  protected boolean modal;
  /**
   * State of the current press: pressed lasts until release, long press or drag; pressTime starts
   * the 600 ms hold check in onUpdate; dragged sums move distances since the press.
   */
  private boolean pressed;
  private long pressTime;
  private int dragged;
  private int pressX, pressY;
  private ActionListener clickListener, holdListener, selectionListener, scrollListener;
  private ActionListener pressListener, moveListener, releaseListener;
  private boolean draggable;
  private short dropType;
  private ActionListener dropHandler;

  public DrawArea()
  {
  }

  public DrawArea(Painter background, Painter painter)
  {
    this.style = background;
    this.painter = painter;
  }

  // ---- size

  public void setSize(int w, int h)
  {
    fixedWidth = w;
    fixedHeight = h;
    requestLayout();
  }

  public void setFixedSize(int w, int h)
  {
    setSize(w, h);
  }

  public void setWidth(int w)
  {
    fixedWidth = w;
    requestLayout();
  }

  public void setHeight(int h)
  {
    fixedHeight = h;
    requestLayout();
  }

  public void setHeight()
  {
    wrapHeight();
  }

  public void setHeightAdjust(int h)
  {
    setHeight(h);
  }

  public void setFixedHeight(int h)
  {
    setHeight(h);
  }

  public void setMinSize(int w, int h)
  {
    minWidth = w;
    minHeight = h;
    requestLayout();
  }

  public void setMinWidth(int w)
  {
    setMinSize(w, minHeight);
  }

  public void setSizePercent(int w, int h)
  {
    params.percentWidth = w;
    params.percentHeight = h;
    // Percent turns off wrapping on both axes; a fixed size set earlier still outranks it in
    // measureWidth.
    params.wrapWidth = params.wrapHeight = false;
    requestLayout();
  }

  public void setPercentSize(int w, int h)
  {
    setSizePercent(w, h);
  }

  public void setRelativeSize(int w, int h)
  {
    setSizePercent(w, h);
  }

  public void setRelSize(int w, int h)
  {
    setSizePercent(w, h);
  }

  public void setWidthPercent(int w)
  {
    params.percentWidth = w;
    params.wrapWidth = false;
    requestLayout();
  }

  public void setPercentWidth(int w)
  {
    setWidthPercent(w);
  }

  public void setHeightPercent(int h)
  {
    params.percentHeight = h;
    params.wrapHeight = false;
    requestLayout();
  }

  public void setPercentHeight(int h)
  {
    setHeightPercent(h);
  }

  public void fillWidth()
  {
    // The fixed width is cleared first, as it would outrank the 100 percent.
    fixedWidth = 0;
    setWidthPercent(100);
  }

  public void expand()
  {
    fillWidth();
  }

  public void matchParentWidth()
  {
    fillWidth();
  }

  public void setFillWidth()
  {
    fillWidth();
  }

  public void matchWidth()
  {
    fillWidth();
  }

  public void expandWidth()
  {
    fillWidth();
  }

  /** Grows to its content's height; RewardScreen's only callers keep their set widths. */
  public void stretch()
  {
    wrapHeight();
  }

  public void setFullWidth()
  {
    fillWidth();
  }

  public void fillHeight()
  {
    fixedHeight = 0;
    setHeightPercent(100);
  }

  public void expandHeight()
  {
    fillHeight();
  }

  public void setFillHeight()
  {
    fillHeight();
  }

  public void matchHeight()
  {
    fillHeight();
  }

  public void fillParent()
  {
    fillWidth();
    fillHeight();
  }

  public void matchParent()
  {
    fillParent();
  }

  public void fill()
  {
    fillParent();
  }

  public void setFillParent()
  {
    fillParent();
  }

  public void setFullSize()
  {
    fillParent();
  }

  public void matchSize()
  {
    fillParent();
  }

  public void wrapContent()
  {
    wrapWidth();
    wrapHeight();
  }

  public void fitContent()
  {
    wrapContent();
  }

  public void wrapSize()
  {
    wrapContent();
  }

  public void setAutoSize()
  {
    wrapContent();
  }

  public void fitSize()
  {
    wrapContent();
  }

  public void autoSize()
  {
    wrapContent();
  }

  public void wrap()
  {
    wrapContent();
  }

  public void setWrapContent()
  {
    wrapContent();
  }

  public void fitToText()
  {
    wrapContent();
  }

  public void shrink()
  {
    wrapContent();
  }

  public void wrapWidth()
  {
    // Wrapping clears the fixed and percent widths, which both outrank it in measureWidth.
    fixedWidth = 0;
    params.percentWidth = 0;
    params.wrapWidth = true;
    requestLayout();
  }

  /** Fills the width: its two callers put a label on a line of its own. */
  public void fitWidth()
  {
    fillWidth();
  }

  public void wrapHeight()
  {
    fixedHeight = 0;
    params.percentHeight = 0;
    params.wrapHeight = true;
    requestLayout();
  }

  public void fitHeight()
  {
    wrapHeight();
  }

  public void setAutoHeight()
  {
    wrapHeight();
  }

  public void wrapTextHeight()
  {
    wrapHeight();
  }

  // ---- place

  public void setPosition(int x, int y)
  {
    positioned = true;
    posX = x;
    posY = y;
    requestLayout();
  }

  public void setLocation(int x, int y)
  {
    setPosition(x, y);
  }

  public void setOffset(int dx, int dy)
  {
    offsetX = dx;
    offsetY = dy;
    requestLayout();
  }

  /** Moves the laid-out frame now. */
  public void offset(int dx, int dy)
  {
    // Shifts bounds directly, skipping setFrame and onFrameChanged; the next setFrame from a
    // layout overwrites it.
    bounds.offset(dx, dy);
  }

  public void setMargins(int l, int t, int r, int b)
  {
    params.margin.set(l, t, r, b);
    requestLayout();
  }

  public void setMargin(int l, int t, int r, int b)
  {
    setMargins(l, t, r, b);
  }

  public void setOffsets(int l, int t, int r, int b)
  {
    setMargins(l, t, r, b);
  }

  public void setMargins(int all)
  {
    setMargins(all, all, all, all);
  }

  public void setMargin(int all)
  {
    setMargins(all, all, all, all);
  }

  public void setMargins(int h, int v)
  {
    setMargins(h, v, h, v);
  }

  public void setMargin(int h, int v)
  {
    setMargins(h, v, h, v);
  }

  public void setPadding(int l, int t, int r, int b)
  {
    params.padding.set(l, t, r, b);
    requestLayout();
  }

  public void setPadding(int all)
  {
    setPadding(all, all, all, all);
  }

  public void setPadding(int h, int v)
  {
    setPadding(h, v, h, v);
  }

  /** Margins: RewardScreen pulls views up over the row above with negative top insets. */
  public void setInsets(int l, int t, int r, int b)
  {
    setMargins(l, t, r, b);
  }

  /**
   * Unlike the four-value setInsets, which sets margins, this form and the single-value one set
   * padding.
   */
  public void setInsets(int h, int v)
  {
    setPadding(h, v, h, v);
  }

  public void setInsets(int all)
  {
    setPadding(all, all, all, all);
  }

  public void setInset(int all)
  {
    setPadding(all, all, all, all);
  }

  public void setInnerPadding(int h, int v)
  {
    setPadding(h, v, h, v);
  }

  public void setTextOffset(int h, int v)
  {
    setPadding(h, v, h, v);
  }

  public void setSpacing(int s)
  {
    spacing = s;
    requestLayout();
  }

  public void setSpacing(int h, int v)
  {
    // One spacing for both axes keeps the larger, so (4, 10) gives 10.
    setSpacing(Math.max(h, v));
  }

  public int getSpacing()
  {
    return spacing;
  }

  public void setWeight(int w)
  {
    weight = w;
  }

  /** J2ME-style anchor flags: 1 h-centre, 2 v-centre, 4 left, 8 right, 16 top, 32 bottom. */
  public void setAnchor(int flags)
  {
    anchor = flags;
    // Horizontal: centre bit 1 wins over right bit 8, else left; vertical: centre bit 2 wins over
    // bottom bit 32, else top. So 8|32 = 40 gives Right and Bottom, and 1|8 gives Center.
    setAlignment((flags & 1) != 0 ? HAlign.Center : (flags & 8) != 0 ? HAlign.Right : HAlign.Left,
        (flags & 2) != 0 ? VAlign.Center : (flags & 32) != 0 ? VAlign.Bottom : VAlign.Top);
  }

  public void setAlignment(HAlign h, VAlign v)
  {
    hAlign = h;
    vAlign = v;
    requestLayout();
  }

  public void setAlign(HAlign h, VAlign v)
  {
    setAlignment(h, v);
  }

  public void setContentAlign(HAlign h, VAlign v)
  {
    setAlignment(h, v);
  }

  public void setCentered()
  {
    setAlignment(HAlign.Center, VAlign.Center);
  }

  public void centerContent()
  {
    setAlignment(HAlign.Center, VAlign.Center);
  }

  public void setHAlign(HAlign h)
  {
    // Keeps the current vertical alignment, which may still be null.
    setAlignment(h, vAlign);
  }

  public void setHorizontalAlign(HAlign h)
  {
    setHAlign(h);
  }

  public void setTextAlign(HAlign h)
  {
    // Text alignment setters request no layout, as they only change where text is drawn.
    textHAlign = h;
  }

  public void alignTextHorizontally(HAlign h)
  {
    textHAlign = h;
  }

  public void setAlign(HAlign h)
  {
    setHAlign(h);
  }

  public void setHorizontalGravity(HAlign h)
  {
    setHAlign(h);
  }

  public void setLayoutAlign(HAlign h)
  {
    setHAlign(h);
  }

  public void setTextHAlign(HAlign h)
  {
    textHAlign = h;
  }

  public void setHorizontalAlignment(HAlign h)
  {
    setHAlign(h);
  }

  public void setGravity(HAlign h)
  {
    setHAlign(h);
  }

  public void setAnchor(HAlign h)
  {
    setHAlign(h);
  }

  public void setTextAlignment(HAlign h)
  {
    textHAlign = h;
  }

  public void setAlignment(HAlign h)
  {
    setHAlign(h);
  }

  public void setVerticalAnchor(VAlign v)
  {
    setAlignment(hAlign, v);
  }

  public void setVAlign(VAlign v)
  {
    setVerticalAnchor(v);
  }

  public void setVerticalAlign(VAlign v)
  {
    setVerticalAnchor(v);
  }

  public void setTextVAlign(VAlign v)
  {
    textVAlign = v;
  }

  public void alignTextVertically(VAlign v)
  {
    textVAlign = v;
  }

  public void setAlign(VAlign v)
  {
    setVerticalAnchor(v);
  }

  public void setGravity(VAlign v)
  {
    setVerticalAnchor(v);
  }

  public void setVerticalGravity(VAlign v)
  {
    setVerticalAnchor(v);
  }

  public void setTextAlignment(VAlign v)
  {
    textVAlign = v;
  }

  public HAlign getHAlign()
  {
    return hAlign;
  }

  public VAlign getVAlign()
  {
    return vAlign;
  }

  /** Where the view's text sits in its frame: the text alignment if set, else the view's own. */
  public HAlign getTextHAlign()
  {
    return textHAlign != null ? textHAlign : hAlign;
  }

  public VAlign getTextVAlign()
  {
    return textVAlign != null ? textVAlign : vAlign;
  }

  public boolean hasPosition()
  {
    return positioned;
  }

  public int getPositionX()
  {
    return posX;
  }

  public int getPositionY()
  {
    return posY;
  }

  public int getOffsetX()
  {
    return offsetX;
  }

  public int getOffsetY()
  {
    return offsetY;
  }

  public void setVisible(boolean v)
  {
    if (visible != v) {
      visible = v;
      requestLayout();
    }
  }

  /** Shown: visible inside a registered view. */
  public boolean isShown()
  {
    // Recurses up the parents; a view with no parent reports false here.
    return isVisible() && parent != null && parent.isShown();
  }

  public boolean isVisible()
  {
    return visible;
  }

  // ---- frame and measure

  public Rect getBounds()
  {
    return bounds;
  }

  public Rect getRect()
  {
    return getBounds();
  }

  public Rect getDrawRect()
  {
    return getBounds();
  }

  /** The frame on the screen (frames are absolute). */
  public Rect getScreenRect()
  {
    // A copy, unlike getBounds, so the caller can change it without moving the view.
    return new Rect(bounds);
  }

  public void copyBounds(Rect r)
  {
    r.set(bounds);
  }

  /** The frame less the padding. */
  public Rect getContentRect()
  {
    Rect p = params.padding;
    // A new Rect each call, so callers may shrink it in place without touching bounds.
    return new Rect(bounds.left + p.left, bounds.top + p.top, bounds.right - p.right, bounds.bottom - p.bottom);
  }

  public Rect getContentBounds()
  {
    return getContentRect();
  }

  public Rect getInnerBounds()
  {
    return getContentRect();
  }

  /** The frame's size; before the first layout, the size the view asks for (0 if it fills). */
  public int getWidth()
  {
    // Before the first layout the bounds are empty and the measured size stands in; once laid out,
    // the frame's width wins.
    return bounds.width() != 0 ? bounds.width() : Math.max(measureWidth(), 0);
  }

  public int getHeight()
  {
    return bounds.height() != 0 ? bounds.height() : Math.max(measureHeight(), 0);
  }

  public int getContentHeight()
  {
    return getHeight();
  }

  /** Width of the content for wrapping, without padding. */
  protected int contentWidth()
  {
    // The largest of the three painters' widths; a missing painter counts as 0.
    return Math.max(Math.max(style != null ? style.getWidth() : 0, painter != null ? painter.getWidth() : 0),
        foreground != null ? foreground.getWidth() : 0);
  }

  /** Height of the content for wrapping, without padding. */
  protected int contentHeight()
  {
    return Math.max(Math.max(style != null ? style.getHeight() : 0, painter != null ? painter.getHeight() : 0),
        foreground != null ? foreground.getHeight() : 0);
  }

  /** Fixed size, else percent of the parent's inner width less margins, else content if wrapping, else 0. */
  public int measureWidth()
  {
    int w;
    Rect m = params.margin;
    if (fixedWidth > 0) {
      w = fixedWidth;
    } else if (params.percentWidth > 0) {
      // Inner width 400, margins 10 and 10, and 50 percent give 190; without a parent the result
      // is 0.
      w = parent == null ? 0 : params.percentWidth * (parent.getInnerBounds().width() - m.left - m.right) / 100;
    } else if (params.wrapWidth) {
      w = contentWidth() + params.padding.left + params.padding.right;
    } else {
      w = 0;
    }
    // The minimum lifts only a positive size: min 80 turns 50 into 80 but leaves 0 at 0.
    return w > 0 && w < minWidth ? minWidth : w;
  }

  public int measureHeight()
  {
    int h;
    Rect m = params.margin;
    if (fixedHeight > 0) {
      h = fixedHeight;
    } else if (params.percentHeight > 0) {
      h = parent == null ? 0 : params.percentHeight * (parent.getInnerBounds().height() - m.top - m.bottom) / 100;
    } else if (params.wrapHeight) {
      h = contentHeight() + params.padding.top + params.padding.bottom;
    } else {
      h = 0;
    }
    return h > 0 && h < minHeight ? minHeight : h;
  }

  /**
   * Returns the height only.
   */
  public int measure()
  {
    return measureHeight();
  }

  /** Sets the frame; layouts call it with absolute coordinates. */
  public void setFrame(int l, int t, int r, int b)
  {
    // bounds and onFrameChanged change only when the frame really differs, so layouts can call
    // this on every pass.
    if (bounds.left != l || bounds.top != t || bounds.right != r || bounds.bottom != b) {
      bounds.set(l, t, r, b);
      onFrameChanged();
    }
  }

  /** Called when the frame changed. */
  protected void onFrameChanged()
  {
  }

  public LayoutParams getLayoutParams()
  {
    // The live object: changing its fields directly requests no layout.
    return params;
  }

  public LayoutParams getFrame()
  {
    return getLayoutParams();
  }

  /** Asks the parent chain to lay out again before the next draw. */
  public void requestLayout()
  {
    // Forwards to the parent; with no parent the request is dropped.
    if (parent != null) {
      parent.requestLayout();
    }
  }

  public void relayout()
  {
    requestLayout();
  }

  public void invalidateLayout()
  {
    requestLayout();
  }

  public void updateSize()
  {
    requestLayout();
  }

  /** The frame loop redraws every frame. */
  public void invalidate()
  {
  }

  /** Init hook. */
  /** The trade page's cells call it where the loadout's call enableDrag. */
  public void init()
  {
    // Only marks the view draggable; the drag starts only once a hold handler is also set, in the
    // MOVE case of onTouch.
    enableDrag();
  }

  public void prepare()
  {
  }

  public Container getParent()
  {
    return parent;
  }

  /** Set by the container that adds or removes this view. */
  public void setParent(Container c)
  {
    parent = c;
  }

  // ---- painters

  public void setBackground(Painter p)
  {
    style = p;
    // Painters feed contentWidth and contentHeight, so wrapping views are measured again.
    requestLayout();
  }

  /** The content painter's slot, as RichText keeps its text there under its background. */
  public void setStyle(Painter p)
  {
    setPainter(p);
  }

  public void setDrawer(Painter p)
  {
    setBackground(p);
  }

  public void setTabDrawer(Painter p)
  {
    setBackground(p);
  }

  public void setBackdrop(Painter p)
  {
    setBackground(p);
  }

  public Painter getStyle()
  {
    return painter;
  }

  public void setPainter(Painter p)
  {
    painter = p;
    requestLayout();
  }

  public void setIcon(Painter p)
  {
    setPainter(p);
  }

  public void setContent(Painter p)
  {
    setPainter(p);
  }

  public void setImage(Painter p)
  {
    setPainter(p);
  }

  public void setRenderer(Painter p)
  {
    setPainter(p);
  }

  public void setSprite(Painter p)
  {
    setPainter(p);
  }

  public Painter getPainter()
  {
    return painter;
  }

  public Painter getContent()
  {
    return getPainter();
  }

  public Painter getIcon()
  {
    return getPainter();
  }

  public Painter getRenderer()
  {
    return getPainter();
  }

  public Painter getSprite()
  {
    return getPainter();
  }

  public Object getTag()
  {
    return getPainter();
  }

  public void setForeground(Painter p)
  {
    foreground = p;
  }

  public void setOverlay(Painter p)
  {
    setForeground(p);
  }

  public void setFrameStyle(FrameStyle s)
  {
    frameStyle = s;
  }

  public void setBorderWidth(int w)
  {
    borderWidth = w;
  }

  public void setBorder(int w)
  {
    setBorderWidth(w);
  }

  public boolean clipsChildren()
  {
    return clip;
  }

  public void clipChildren()
  {
    clip = true;
  }

  public void enableClipping()
  {
    clipChildren();
  }

  // ---- frame loop

  /** Per-frame tick: updates the painters. */
  public void onUpdate()
  {
    // Long press is polled each frame: 600 ms after the press the hold listener runs with a
    // synthetic PRESS at the press point. Clearing pressed and the capture first means the later
    // release makes no click.
    if (pressed && holdListener != null && System.currentTimeMillis() - pressTime >= 600) {
      pressed = false;
      if (captured == this) {
        captured = null;
      }
      holdListener.onAction(new ScrollEvent(ScrollEvent.PRESS, pressX, pressY, 0, 0));
    }
    if (style != null) {
      style.update();
    }
    if (painter != null) {
      painter.update();
    }
    if (foreground != null) {
      foreground.update();
    }
  }

  /** The draw entry of containers and the frame loop. */
  public void render(Canvas c)
  {
    if (!visible) {
      return;
    }
    // Pending layout runs before drawing, so this frame uses the frames the latest setters
    // produce.
    layoutIfPending();
    if (clip) {
      // save and restore bracket the clip so it limits only this view's drawing, children and
      // foreground.
      c.save();
      c.clipRect(bounds);
    }
    draw(c);
    renderChildren(c);
    if (foreground != null) {
      foreground.draw(c, this);
    }
    if (clip) {
      c.restore();
    }
  }

  /** Lays out what is pending; containers override. */
  protected void layoutIfPending()
  {
  }

  /** Draws the children; containers override. */
  protected void renderChildren(Canvas c)
  {
  }

  /** The whole drawing of this view, without children and foreground. */
  protected void draw(Canvas c)
  {
    onDraw(c);
  }

  /** Background, frame, then content painter. */
  protected void onDraw(Canvas c)
  {
    if (style != null) {
      style.draw(c, this);
    }
    // A border is drawn when a frame style is set or the width is positive, at least 1 px wide,
    // black for INSET and the other fixed colour otherwise.
    if (frameStyle != null || borderWidth > 0) {
      Paint p = new Paint();
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(Math.max(1, borderWidth));
      p.setColor(frameStyle == FrameStyle.INSET ? 0xff000000 : 0xff775d3c);
      c.drawRect(bounds, p);
    }
    if (painter != null) {
      painter.draw(c, this);
    }
  }

  // ---- touch

  public void setTouchable(boolean b)
  {
    touchable = b;
  }

  public void setTouchable()
  {
    setTouchable(true);
  }

  public void enableTouch()
  {
    setTouchable(true);
  }

  public void enableClick()
  {
    setTouchable(true);
  }

  public void setFocusable(boolean b)
  {
    setTouchable(b);
  }

  public void setFocusable()
  {
    setTouchable(true);
  }

  public void setClickable(boolean b)
  {
    setTouchable(b);
  }

  public void enablePressEffect()
  {
    setTouchable(true);
  }

  public boolean isTouchable()
  {
    return touchable;
  }

  /** The tap listener; also makes the view touchable. */
  public void setClickListener(ActionListener l)
  {
    // A null listener clears the slot but leaves touchable as it was.
    clickListener = l;
    if (l != null) {
      touchable = true;
    }
  }

  public void setOnClick(ActionListener l)
  {
    setClickListener(l);
  }

  public void setOnBackgroundClick(ActionListener l)
  {
    setClickListener(l);
  }

  public void setListener(ActionListener l)
  {
    setClickListener(l);
  }

  public void setOnClickListener(ActionListener l)
  {
    setClickListener(l);
  }

  public void setOnTap(ActionListener l)
  {
    setClickListener(l);
  }

  public void setClickHandler(ActionListener l)
  {
    setClickListener(l);
  }

  public void setTouchListener(ActionListener l)
  {
    setClickListener(l);
  }

  public void setOnTouch(ActionListener l)
  {
    setClickListener(l);
  }

  /** The board's cells take a tap (detail) and a press (action): the press is the long press. */
  public void setOnPress(ActionListener l)
  {
    setHoldHandler(l);
  }

  public void setOnAction(ActionListener l)
  {
    setClickListener(l);
  }

  public void addActionListener(ActionListener l)
  {
    setClickListener(l);
  }

  public void setTapListener(ActionListener l)
  {
    setClickListener(l);
  }

  public void setActionListener(ActionListener l)
  {
    setClickListener(l);
  }

  public ActionListener getClickListener()
  {
    return clickListener;
  }

  /** Long press: after 600 ms pressed it runs and the press ends (no click). */
  public void setHoldHandler(ActionListener l)
  {
    holdListener = l;
    if (l != null) {
      touchable = true;
    }
  }

  public void setOnHold(ActionListener l)
  {
    setHoldHandler(l);
  }

  public void setSelectionListener(ActionListener l)
  {
    selectionListener = l;
  }

  public void setOnSelect(ActionListener l)
  {
    setSelectionListener(l);
  }

  public ActionListener getSelectionListener()
  {
    return selectionListener;
  }

  public void setPressListener(ActionListener l)
  {
    pressListener = l;
  }

  public void setMoveListener(ActionListener l)
  {
    moveListener = l;
  }

  public void setReleaseListener(ActionListener l)
  {
    releaseListener = l;
  }

  public void setScrollListener(ActionListener l)
  {
    scrollListener = l;
  }

  /** Binds the listener to the code in the session. */
  public void addListener(short code, ActionListener l)
  {
    // Binds in the shared GameSession instance by code; the listener is not stored on this view.
    GameSession.getInstance().bind(code, l);
  }

  public void addListener(MessageKey key, ActionListener l)
  {
    addListener(key.code, l);
  }

  public void registerAction(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void registerAction(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void addEventListener(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void addEventListener(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void registerHandler(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void registerHandler(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void addHandler(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void addHandler(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void addMessageHandler(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void addMessageHandler(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void addMessageListener(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void addMessageListener(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void bindKey(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void bindKey(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void bind(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void bind(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  /** The drop handler: gets the drops of that drag type let go on this view. */
  public void setHandler(short code, ActionListener l)
  {
    // One drop type and handler per view, so a second call replaces both; onTouch ignores drops of
    // other types.
    dropType = code;
    dropHandler = l;
  }

  public void setHandler(MessageKey key, ActionListener l)
  {
    setHandler(key.code, l);
  }

  public void setListener(short code, ActionListener l)
  {
    setHandler(code, l);
  }

  public void setListener(MessageKey key, ActionListener l)
  {
    setHandler(key, l);
  }

  /** A drag that starts on this view picks it up at once: the hold handler runs at the point. */
  public void enableDrag()
  {
    draggable = true;
  }

  public void listenFor(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void listenFor(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  public void bindEvent(short code, ActionListener l)
  {
    addListener(code, l);
  }

  public void bindEvent(MessageKey key, ActionListener l)
  {
    addListener(key, l);
  }

  /** Pressed now, or the selected child of its parent. */
  public boolean isSelected()
  {
    // Also true during a press, so the pressed look and a lasting selection share one test.
    return pressed || (parent != null && parent.getSelectedChild() == this);
  }

  public boolean isHighlighted()
  {
    return isSelected();
  }

  public boolean isChecked()
  {
    return isSelected();
  }

  /** Pressed by the current gesture. */
  public boolean isPressed()
  {
    return pressed;
  }

  /** Makes this view the selected child of its parent. */
  public void select()
  {
    if (parent != null) {
      parent.setSelectedChild(this);
    }
  }

  public boolean contains(int x, int y)
  {
    return bounds.contains(x, y);
  }

  /** A simulated tap. */
  public void performClick()
  {
    // Calls fireClick directly, so the touchable and visibility checks and the press state of
    // onTouch are skipped.
    fireClick(new ScrollEvent(ScrollEvent.RELEASE, bounds.centerX(), bounds.centerY(), 0, 0));
  }

  /** Selects this view in its parent, then runs the click listener. */
  protected void fireClick(Event e)
  {
    // The parent hears of the click first, so selection is updated before the listeners run.
    if (parent != null) {
      parent.onChildClicked(this, e);
    }
    // A view's own selection listener runs when it is selected; a container's runs for its children.
    if (selectionListener != null && !(this instanceof Container)) {
      selectionListener.onAction(e);
    }
    if (clickListener != null) {
      clickListener.onAction(e);
    }
  }

  /** Whether a press on this view is taken. */
  protected boolean wantsTouch()
  {
    // A view with no listener lets a press pass on even while touchable; drag and drop settings do
    // not count here.
    return clickListener != null || holdListener != null || scrollListener != null || selectionListener != null
        || pressListener != null
        || moveListener != null || releaseListener != null;
  }

  /** Touch entry: the captured view gets the rest of its gesture; else children, then this view. */
  public void dispatchEvent(ScrollEvent e)
  {
    if (e.isConsumed()) {
      return;
    }
    // A press at a parentless root view starts a new gesture, dropping any capture left from one
    // that never released.
    if (e.action == ScrollEvent.PRESS && parent == null) {
      captured = null;
    }
    // Moves and releases go straight to the captured view and are consumed, skipping visibility
    // and hit tests; the release also ends the capture.
    if (e.action != ScrollEvent.PRESS && captured != null) {
      DrawArea c = captured;
      if (e.action == ScrollEvent.RELEASE) {
        captured = null;
      }
      c.onTouch(e);
      e.consume();
      return;
    }
    if (!visible) {
      return;
    }
    // Children go first, so the innermost view that consumes the press is the one captured.
    dispatchToChildren(e);
    if (!e.isConsumed()) {
      onTouch(e);
    }
    // A modal view consumes every event it gets, whether or not anything handled it, so views
    // behind it never see it.
    if (modal) {
      e.consume();
    }
  }

  /** A press landed outside this view. */
  public void onOutsidePress()
  {
  }

  /** Offers the event to the children; containers override. */
  protected void dispatchToChildren(ScrollEvent e)
  {
  }

  /** This view's own handling of a touch. */
  protected void onTouch(ScrollEvent e)
  {
    // Drops skip press handling: the handler runs only on a matching type, so a type 3 drop on a
    // view set for type 5 is ignored.
    if (e instanceof DropEvent) {
      if (dropHandler != null && ((DropEvent) e).type == dropType) {
        dropHandler.onAction(e);
      }
      return;
    }
    switch (e.action) {
    case ScrollEvent.PRESS:
      // Consuming keeps ancestors from taking the same press, and this view becomes the captured
      // one.
      if (touchable && wantsTouch()) {
        pressed = true;
        captured = this;
        pressTime = System.currentTimeMillis();
        pressX = e.x;
        pressY = e.y;
        dragged = 0;
        if (pressListener != null) {
          pressListener.onAction(e);
        }
        e.consume();
      }
      break;
    case ScrollEvent.MOVE:
      // Distance adds absolute steps: moves of (3, 4) then (-5, 0) give 12, past the 10 threshold.
      dragged += Math.abs(e.dx) + Math.abs(e.dy);
      // With enableDrag and a hold handler, moving past 10 starts the drag at once through the
      // hold handler at the current point; press and capture end, so later moves go through normal
      // dispatch.
      if (draggable && pressed && holdListener != null && dragged > 10) {
        pressed = false;
        captured = null;
        holdListener.onAction(new ScrollEvent(ScrollEvent.PRESS, e.x, e.y, 0, 0));
        break;
      }
      if (moveListener != null) {
        moveListener.onAction(e);
      }
      // The move bubbles up the parents as a scroll until one has a scroll listener.
      onScrollEvent(e);
      // After more than 10 of movement, a scroll consumed above while this view has no scroll
      // listener cancels the press, so the release makes no click.
      if (dragged > 10 && e.isConsumed() && scrollListener == null) {
        pressed = false;
      }
      break;
    default:
      // A release, or any other action, clicks only if still pressed and inside the frame, so
      // sliding off cancels the tap.
      boolean click = pressed && bounds.contains(e.x, e.y);
      pressed = false;
      if (releaseListener != null) {
        releaseListener.onAction(e);
      }
      if (click) {
        fireClick(e);
      }
      break;
    }
  }

  /** A drag: goes to the scroll listener, or up to the parent. */
  public void onScrollEvent(ScrollEvent e)
  {
    if (scrollListener != null) {
      scrollListener.onAction(e);
    } else if (parent != null) {
      parent.onScrollEvent(e);
    }
  }

  /** Makes this view consume every event that reaches it. */
  protected void setModal(boolean b)
  {
    modal = b;
  }

  public boolean isModal()
  {
    return modal;
  }
}
