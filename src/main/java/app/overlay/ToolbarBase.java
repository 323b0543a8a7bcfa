/*
 * Frames a window on top of AttachableView. A title label, a corner button and a footer area get
 * this window as their parent but are not in its child list: layoutChildren places them over the
 * frame's edges and renderChildren draws each only while its shown flag is on. Constructor flag
 * bits pick which start shown; showTitleBar, showFooter and setCornerPainter turn them on later.
 * getContentRect shrinks by the title and footer heights so the body lies between them.
 * Registering and unregistering run a fixed sequence of empty hooks for subclasses, with apply
 * coming before the hide hooks.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.core.event.scroll.ScrollEvent;
import app.graphics.Painter;
import app.overlay.view.DrawArea;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * A framed window: an optional title bar on top, a corner button that closes it, and a footer.
 * Flags: 1 title bar, 2 corner button, 4 footer. The bars take room from the content rect.
 */
public class ToolbarBase extends AttachableView
{
  private static final int TITLE_HEIGHT = 40;
  private static final int FOOTER_HEIGHT = 30;

  private final Label titleBar;
  private final Button2 cornerButton;
  private final DrawArea footer;
  private boolean titleBarShown;
  private boolean titleShown;
  private boolean footerShown;
  private boolean cornerShown;
  private int flags;
  private int borderStyle;
  private ToolbarBase parentScreen;

  public ToolbarBase(int flags)
  {
    this.flags = flags;
    titleBar = new Label("", 0xffffffff, 22);
    titleBar.setAlignment(HAlign.Center, VAlign.Center);
    // The parent link lets their requestLayout calls reach this window even though they are laid
    // out and drawn by hand.
    titleBar.setParent(this);
    cornerButton = new Button2();
    cornerButton.setSize(48, 48);
    cornerButton.setParent(this);
    // Consuming the tap keeps it from also reaching the body under the button in
    // dispatchToChildren.
    cornerButton.setClickListener(new ActionListener() {
      @Override
      public void onAction(Event e)
      {
        if (e != null) {
          e.consume();
        }
        dismiss();
      }
    });
    footer = new DrawArea();
    footer.setParent(this);
    // Flags 3, for example, show the title bar and corner button but no footer.
    cornerShown = (flags & 2) != 0;
    titleBarShown = (flags & 1) != 0;
    footerShown = (flags & 4) != 0;
  }

  /** Adds a view to the window's body. */
  public void addDisplayItem(DrawArea d)
  {
    addChild(d);
  }

  public void setTitle(String s)
  {
    titleBar.setText(s);
  }

  public void showTitleBar()
  {
    titleBarShown = true;
    requestLayout();
  }

  public void showTitle()
  {
    titleShown = true;
  }

  public void showFooter()
  {
    footerShown = true;
    requestLayout();
  }

  public void setTitlePainter(Painter p)
  {
    titleBar.setBackground(p);
  }

  public void setCornerPainter(Painter p)
  {
    cornerShown = true;
    cornerButton.setPainter(p);
  }

  public DrawArea getCornerButton()
  {
    return cornerButton;
  }

  public void setBorderStyle(int style)
  {
    borderStyle = style;
  }

  /** Sets the bits of mask to value. */
  public void setFlags(int value, int mask)
  {
    // Bits outside mask are kept: flags 5, value 2, mask 6 give 3. The shown flags were read from
    // flags only in the constructor, so this does not show or hide the bars.
    flags = (flags & ~mask) | value;
  }

  public void setParentScreen(ToolbarBase screen)
  {
    parentScreen = screen;
  }

  public ToolbarBase getParentScreen()
  {
    return parentScreen;
  }

  /** The frame less padding, title bar and footer. */
  @Override
  public Rect getContentRect()
  {
    Rect r = super.getContentRect();
    if (titleBarShown) {
      r.top += TITLE_HEIGHT;
    }
    if (footerShown) {
      r.bottom -= FOOTER_HEIGHT;
    }
    return r;
  }

  @Override
  protected void layoutChildren()
  {
    super.layoutChildren();
    // Both bars span the whole frame width, ignoring padding, and are placed even while hidden.
    titleBar.setFrame(bounds.left, bounds.top, bounds.right, bounds.top + TITLE_HEIGHT);
    footer.setFrame(bounds.left, bounds.bottom - FOOTER_HEIGHT, bounds.right, bounds.bottom);
    Rect m = cornerButton.getLayoutParams().margin;
    // The button keeps its measured size (48 by 48 from setSize) and sits in the top-right corner,
    // inset by its own right and top margins.
    int w = cornerButton.measureWidth();
    int h = cornerButton.measureHeight();
    int x = bounds.right - m.right - w;
    int y = bounds.top + m.top;
    cornerButton.setFrame(x, y, x + w, y + h);
  }

  @Override
  protected void renderChildren(Canvas c)
  {
    // Bars go under the body and the corner button over it, matching dispatchToChildren, where the
    // button gets first try.
    if (titleBarShown) {
      titleBar.render(c);
    }
    if (footerShown) {
      footer.render(c);
    }
    super.renderChildren(c);
    if (cornerShown) {
      cornerButton.render(c);
    }
  }

  @Override
  protected void dispatchToChildren(ScrollEvent e)
  {
    // A touch inside the button reaches it first; if it consumes the touch, the body never sees
    // it.
    if (cornerShown && cornerButton.isVisible() && cornerButton.contains(e.x, e.y)) {
      cornerButton.dispatchEvent(e);
    }
    if (!e.isConsumed()) {
      super.dispatchToChildren(e);
    }
  }

  @Override
  protected void onRegistered()
  {
    // Opening order: return target, base registration, then onShow, onOpen, onShown.
    setAsReturnTarget();
    super.onRegistered();
    onShow();
    onOpen();
    onShown();
  }

  @Override
  protected void onUnregistered()
  {
    super.onUnregistered();
    // apply runs after the base unregistration and before the hide and close hooks.
    apply();
    onHide();
    onClose();
    onExit();
    onHidden();
  }

  protected void onShow()
  {
  }

  protected void onOpen()
  {
  }

  protected void onShown()
  {
  }

  protected void onHide()
  {
  }

  protected void onClose()
  {
  }

  protected void onExit()
  {
  }

  protected void onHidden()
  {
  }

  public void reset()
  {
  }

  protected void onRefresh()
  {
  }

  /** Runs as the window closes: sends what changed while it was open. */
  public void apply()
  {
  }

  protected void setAsReturnTarget()
  {
  }

  /** Periodic hook. */
  public boolean onTick()
  {
    return false;
  }
}
