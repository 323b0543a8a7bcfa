/*
 * Holds an ordered list of child views and owns their parent link, layout, drawing, touch routing,
 * tap selection and vertical scrolling. Adding goes through insertChild, which first detaches the
 * view from any old parent. Both insertion and removal request a layout, which layoutIfPending
 * later carries out: it applies the layout, then layoutItems, then shifts the children by the
 * scroll offset. Touches reach children from the last added to the first, a tap can select a child
 * and run the selection listener, and enableScroll turns drags into scrollBy.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.core.event.scroll.ScrollEvent;
import app.graphics.Painter;
import app.overlay.layout.Gravity;
import app.overlay.view.DrawArea;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.overlay.layout.Layouts;

/**
 * A view holding children, placed by its layout (free placement by default). Children are
 * drawn in add order and offered touches topmost first.
 */
public class Container extends DrawArea
{
  protected Gravity layout;
  /**
   * Starts true, so the first layoutIfPending lays out the children even if nothing asked for it.
   */
  protected boolean layoutPending = true;
  /**
   * List order is draw order and the reverse of touch order: the last child is drawn on top and is
   * offered events first.
   */
  private final List<DrawArea> children = new ArrayList<>();
  private DrawArea selectedChild;
  /**
   * This view is also in children. It is kept so setContent can remove the previous one, and it is
   * cleared when that view is removed.
   */
  private DrawArea content;
  private boolean selectionEnabled;
  private boolean passThrough;
  private int columns, rows;
  private boolean scrollable;
  /**
   * Always 0 or negative, because scrollBy clamps it to the range from minus the overflow up to 0.
   * Children sit shifted by this amount from their laid-out places.
   */
  private int scrollY;

  public Container()
  {
    this(Layouts.DEFAULT);
  }

  public Container(Gravity layout)
  {
    this.layout = layout;
  }

  // ---- children

  public void addChild(DrawArea d)
  {
    insertChild(children.size(), d);
  }

  public void add(DrawArea d)
  {
    addChild(d);
  }

  public void addView(DrawArea d)
  {
    addChild(d);
  }

  public void addItem(DrawArea d)
  {
    addChild(d);
  }

  public void addWidget(DrawArea d)
  {
    addChild(d);
  }

  public void attach(DrawArea d)
  {
    addChild(d);
  }

  public void addContent(DrawArea d)
  {
    addChild(d);
  }

  public void addPanel(DrawArea d)
  {
    addChild(d);
  }

  public void addSection(DrawArea d)
  {
    addChild(d);
  }

  /** Adds a view that shows the painter: at the painter's size if it has one, else filling. */
  public void attach(Painter p)
  {
    DrawArea d = new DrawArea(null, p);
    // A painter with no size leaves the view at its default sizing.
    if (p.getWidth() > 0 || p.getHeight() > 0) {
      d.wrapContent();
    }
    addChild(d);
  }

  public void addItem(Painter p)
  {
    attach(p);
  }

  /** Appends without going through addChild (TreeItem's addChild calls it). */
  public void attachView(DrawArea d)
  {
    // Calls insertChild directly, so a subclass whose addChild calls this method does not loop
    // back into itself.
    insertChild(children.size(), d);
  }

  public void addChild(int index, DrawArea d)
  {
    insertChild(index, d);
  }

  public void insertChild(int index, DrawArea d)
  {
    // Detaching from the old parent first keeps a view in only one children list. Re-adding a view
    // to this container moves it, so insertChild(0, c) on [a, b, c] gives [c, a, b].
    if (d.getParent() != null) {
      d.getParent().removeChild(d);
    }
    // An index past the end appends; a negative index still makes ArrayList throw.
    children.add(Math.min(index, children.size()), d);
    d.setParent(this);
    requestLayout();
  }

  public void removeChild(DrawArea d)
  {
    // Removing a view that is not a child changes nothing and requests no layout.
    if (children.remove(d)) {
      d.setParent(null);
      // Without these checks, the selected or content reference would still point at the detached
      // view.
      if (selectedChild == d) {
        selectedChild = null;
      }
      if (content == d) {
        content = null;
      }
      requestLayout();
    }
  }

  public void remove(DrawArea d)
  {
    removeChild(d);
  }

  public void removeChild(int index)
  {
    removeItem(index);
  }

  public void removeItem(int index)
  {
    removeChild(children.get(index));
  }

  public void removeAllViews()
  {
    // Loops over a copy because removeChild shrinks the live list, and a for-each over that list
    // would throw ConcurrentModificationException.
    for (DrawArea d : getChildrenSnapshot()) {
      removeChild(d);
    }
  }

  public void clear()
  {
    removeAllViews();
  }

  public void removeAllChildren()
  {
    removeAllViews();
  }

  public void removeAll()
  {
    removeAllViews();
  }

  public void clearChildren()
  {
    removeAllViews();
  }

  public void clearContent()
  {
    removeAllViews();
  }

  public void clearItems()
  {
    removeAllViews();
  }

  public DrawArea[] getChildren()
  {
    return children.toArray(new DrawArea[children.size()]);
  }

  public DrawArea[] getChildArray()
  {
    return getChildren();
  }

  /** The live list of children, in add order. */
  public List<DrawArea> getItems()
  {
    // Changing this list directly skips setParent and requestLayout.
    return children;
  }

  public List<DrawArea> getWidgets()
  {
    return getItems();
  }

  /** A copy, safe while children detach. */
  public DrawArea[] getChildrenSnapshot()
  {
    return getChildren();
  }

  public DrawArea getChildAt(int i)
  {
    return children.get(i);
  }

  public DrawArea getChild(int i)
  {
    return getChildAt(i);
  }

  public DrawArea childAt(byte i)
  {
    return getChildAt(i);
  }

  public DrawArea getItemAt(byte i)
  {
    return getChildAt(i);
  }

  public int indexOf(DrawArea d)
  {
    return children.indexOf(d);
  }

  public boolean hasChildren()
  {
    return !children.isEmpty();
  }

  public int getChildCount()
  {
    return children.size();
  }

  /** Replaces the single content child. */
  public void setContent(DrawArea d)
  {
    // Calling setContent with the current content removes it and adds it back at the end of the
    // list; calling it with null only removes the old content.
    if (content != null) {
      removeChild(content);
    }
    content = d;
    if (d != null) {
      addChild(d);
    }
  }

  // ---- layout

  public void setLayout(Gravity g)
  {
    layout = g;
    requestLayout();
  }

  public void setGravity(Gravity g)
  {
    setLayout(g);
  }

  public void setMargins(Gravity g)
  {
    setLayout(g);
  }

  public void setMargin(Gravity g)
  {
    setLayout(g);
  }

  public void setFlow(Gravity g)
  {
    setLayout(g);
  }

  public void setMarginMode(Gravity g)
  {
    setLayout(g);
  }

  public void applyMargins(Gravity g)
  {
    setLayout(g);
  }

  public void setMarginStyle(Gravity g)
  {
    setLayout(g);
  }

  public void setStyle(Gravity g)
  {
    setLayout(g);
  }

  public void setAnchor(Gravity g)
  {
    setLayout(g);
  }

  public void setFrameMargins(Gravity g)
  {
    setLayout(g);
  }

  public Gravity getLayout()
  {
    return layout;
  }

  public void setVertical()
  {
    setLayout(Layouts.VERTICAL);
  }

  public void setColumns(int n)
  {
    columns = n;
    requestLayout();
  }

  public void setRows(int n)
  {
    rows = n;
    requestLayout();
  }

  public int getColumns()
  {
    return columns;
  }

  public int getRows()
  {
    return rows;
  }

  public void setPassThrough(boolean b)
  {
    passThrough = b;
  }

  @Override
  public void requestLayout()
  {
    layoutPending = true;
    super.requestLayout();
  }

  @Override
  protected void onFrameChanged()
  {
    // A new frame only marks this container; it does not ask the parent for a layout through
    // requestLayout.
    layoutPending = true;
  }

  @Override
  protected void layoutIfPending()
  {
    if (layoutPending) {
      // The flag is cleared before the layout runs, so a requestLayout made during the layout is
      // kept for the next pass instead of being lost.
      layoutPending = false;
      layoutChildren();
    }
  }

  /** Runs the layout, then layoutItems, then the scroll offset. */
  protected void layoutChildren()
  {
    if (layout != null) {
      // With a null layout, children stay where they are before layoutItems runs.
      layout.apply(this);
    }
    layoutItems();
    // The layout puts children at their unscrolled places, so the scroll is applied again: with
    // scrollY at -40, every child moves up 40 after each relayout.
    if (scrollY != 0) {
      for (DrawArea d : getChildren()) {
        d.offset(0, scrollY);
      }
    }
  }

  /** Hook for containers that place their own children. */
  protected void layoutItems()
  {
  }

  /** Init hook. */
  public void initView()
  {
  }

  /** Set-up hooks whose callers need nothing more done. */
  public void setup()
  {
  }

  public void setupRow()
  {
  }

  public void setupLayout()
  {
  }

  public void setupPopup()
  {
  }

  public void initLayout()
  {
  }

  public void initUi()
  {
  }

  public void build()
  {
  }

  public void prepare()
  {
  }

  /** A container stretches to its parent's height (a view, to its content's). */
  @Override
  public void stretch()
  {
    fillHeight();
  }

  public void finish()
  {
  }

  public void setFixed()
  {
  }

  /** Children wrap into rows. */
  public void setWrap()
  {
    setLayout(Layouts.FLOW);
  }

  public void setShrink()
  {
    wrapContent();
  }

  @Override
  public void offset(int dx, int dy)
  {
    // Moves the children with the frame. Each child's offset does the same to its own children, so
    // a whole subtree shifts together.
    super.offset(dx, dy);
    for (DrawArea d : getChildren()) {
      d.offset(dx, dy);
    }
  }

  @Override
  protected int contentWidth()
  {
    // Box layouts measure the children and return a width and height pair; other layouts fall back
    // to the view's own content size.
    return layout instanceof Layouts.Box ? ((Layouts.Box) layout).measure(this)[0] : super.contentWidth();
  }

  @Override
  protected int contentHeight()
  {
    return layout instanceof Layouts.Box ? ((Layouts.Box) layout).measure(this)[1] : super.contentHeight();
  }

  // ---- drawing and the frame loop

  @Override
  protected void renderChildren(Canvas c)
  {
    // Draws from a copy so that a child detaching while it renders does not disturb the loop.
    for (DrawArea d : getChildrenSnapshot()) {
      d.render(c);
    }
  }

  @Override
  public void onUpdate()
  {
    super.onUpdate();
    for (DrawArea d : getChildrenSnapshot()) {
      if (d.isVisible()) {
        d.onUpdate();
      }
    }
  }

  // ---- touch and selection

  /** The frame, and where it does not clip them, the children drawn past it. */
  @Override
  public boolean contains(int x, int y)
  {
    // Beyond the frame itself, children can be hit outside it only when they are not clipped.
    if (super.contains(x, y)) {
      return true;
    }
    if (!clipsChildren()) {
      for (DrawArea d : getChildren()) {
        if (d.isVisible() && d.contains(x, y)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void dispatchToChildren(ScrollEvent e)
  {
    DrawArea[] all = getChildrenSnapshot();
    // Goes from the topmost child down until one consumes the event. Children below that one get
    // neither the event nor onOutsidePress.
    for (int i = all.length - 1; i >= 0 && !e.isConsumed(); i--) {
      DrawArea d = all[i];
      // A modal child takes every event, wherever the point is. A press that misses a child calls
      // onOutsidePress on it; other actions outside a child are dropped.
      if (d.isVisible() && (d.isModal() || d.contains(e.x, e.y))) {
        d.dispatchEvent(e);
      } else if (e.action == ScrollEvent.PRESS) {
        d.onOutsidePress();
      }
    }
  }

  @Override
  protected boolean wantsTouch()
  {
    return super.wantsTouch() || selectionEnabled;
  }

  /** A tap on the container itself selects the child under the point. */
  @Override
  protected void fireClick(Event e)
  {
    if (selectionEnabled && e instanceof ScrollEvent) {
      ScrollEvent s = (ScrollEvent) e;
      // Scans in add order and stops at the first hit, so when children overlap, the one added
      // earliest is selected rather than the topmost.
      for (DrawArea d : getChildren()) {
        if (d.isVisible() && d.contains(s.x, s.y)) {
          onChildClicked(d, e);
          break;
        }
      }
    }
    super.fireClick(e);
  }

  /** A child was tapped: it becomes the selected child, and the selection listener runs. */
  public void onChildClicked(DrawArea child, Event e)
  {
    // Set before the listener runs, so the listener can read getSelectedChild.
    selectedChild = child;
    ActionListener l = getSelectionListener();
    if (l != null) {
      l.onAction(e);
    }
  }

  public void enableSelection()
  {
    selectionEnabled = true;
  }

  public void setSelectable(boolean b)
  {
    selectionEnabled = b;
  }

  public DrawArea getSelectedChild()
  {
    return selectedChild;
  }

  public DrawArea getSelected()
  {
    return getSelectedChild();
  }

  public void setSelectedChild(DrawArea d)
  {
    selectedChild = d;
  }

  /** Lets the children be dragged up and down inside the clipped frame. */
  public void enableScroll()
  {
    // The guard keeps a second call from installing another scroll listener.
    if (!scrollable) {
      scrollable = true;
      clipChildren();
      setScrollListener(new ActionListener() {
        @Override
        public void onAction(Event e)
        {
          scrollBy(((ScrollEvent) e).dy);
          // Consuming the event stops the dispatch loops from offering it to further views.
          e.consume();
        }
      });
    }
  }

  public void enableScrolling()
  {
    enableScroll();
  }

  public void setScrollEnabled(boolean b)
  {
    // Passing false leaves scrolling as it is; nothing here turns it off.
    if (b) {
      enableScroll();
    }
  }

  private void scrollBy(int dy)
  {
    // Finds the lowest edge among the frame and the visible children, counting each child's bottom
    // margin.
    int bottom = bounds.bottom;
    for (DrawArea d : getChildren()) {
      if (d.isVisible()) {
        bottom = Math.max(bottom, d.getBounds().bottom + d.getLayoutParams().margin.bottom);
      }
    }
    // Child bounds are already shifted by scrollY, so subtracting it gives how far the unscrolled
    // content reaches past the frame's bottom.
    int max = bottom - scrollY - bounds.bottom;
    // Clamps the new offset to the range from minus the overflow up to 0. Take a frame bottom of
    // 300, unscrolled content bottom of 500 and scrollY of -50: bottom is 450, so max = 450 + 50 -
    // 300 = 200. A dy of -300 gives -350, which is clamped to -200, so delta is -150. Content that
    // fits gives max <= 0 and an offset of 0.
    int y = Math.min(0, Math.max(-Math.max(0, max), scrollY + dy));
    int delta = y - scrollY;
    // Children move only by the change, since they already sit at the old offset.
    if (delta != 0) {
      scrollY = y;
      for (DrawArea d : getChildren()) {
        d.offset(0, delta);
      }
    }
  }
}
