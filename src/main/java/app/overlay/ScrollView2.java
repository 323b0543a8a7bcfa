/*
 * A container that scrolls its children by shifting them, keeping scrollX and scrollY between
 * -maxScroll and 0. Scroll events reach accumulateScroll, which sums deltas into flingX and flingY
 * and keeps the latest delta in pendingDx and pendingDy. On each onUpdate, the summed fling is
 * applied through tryScroll. On later updates, the last delta is reapplied, shrinking by 1 each
 * time, which gives momentum. layoutChildren recomputes how far the content extends, turns any
 * requested percent into a position, and shifts the children by the offset.
 */
package app.overlay;

import android.graphics.Rect;

import app.core.event.scroll.ScrollEvent;
import engine.core.action.ActionListener;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;

public class ScrollView2 extends Container
{
    /**
     * The sum of the deltas received since the last onUpdate. It is applied in one step and then
     * zeroed.
     */
    private int flingX;
    private int flingY;
    /**
     * A requested position as a percent of maxScroll, where -1 means no request. layoutChildren
     * consumes it. The default of 0 starts a new view at the top.
     */
    private byte scrollXPercent;
    private byte scrollYPercent;
    /**
     * The content offset, with 0 at the top or left and negative values as the content moves up or
     * left. It is clamped to the range from -maxScroll to 0.
     */
    private int scrollX;
    private int scrollY;
    /**
     * How far the children reach past the right and bottom edges. It is recomputed by
     * layoutChildren and is never negative.
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * The last delta for each axis, reapplied on every update until it decays to 0 or hits an
     * edge.
     */
    private int pendingDx;
    private int pendingDy;
    private boolean horizontalEnabled;
    private boolean verticalEnabled;

    private ActionListener scrollListener = new ScrollListener(this);

    public ScrollView2()
    {
        horizontalEnabled = false;
        verticalEnabled = true;
        setScrollListener(scrollListener);
        clipChildren();
        setGravity(Layouts.DEFAULT);
    }

    // 0 is top, 100 is bottom.
    public final void setScrollYPercent(byte percent)
    {
        // The horizontal request is also reset to 0. The layout is invalidated only when one of
        // the two values changes.
        if(scrollXPercent != 0 || scrollYPercent != percent)
        {
            scrollXPercent = 0;
            scrollYPercent = percent;
            invalidateLayout();
        }
    }

    public final void insertWidgetAt(int index, DrawArea widget)
    {
        insertChild(index, widget);
    }

    /**
     * A new scroll event stops any leftover momentum by clearing the pending deltas before the
     * base handling.
     */
    @Override
    public void onScrollEvent(ScrollEvent scrollevent)
    {
        boolean hasPending;
        if(pendingDx == 0 && pendingDy == 0)
            hasPending = false;
        else
            hasPending = true;
        if(hasPending)
        {
            pendingDx = 0;
            pendingDy = 0;
        }
        super.onScrollEvent(scrollevent);
    }

    public final void addWidget(DrawArea widget)
    {
        addChild(widget);
    }

    public final void setVerticalScrollEnabled(boolean enabled)
    {
        verticalEnabled = enabled;
    }

    /**
     * Each axis is clamped to the range from -max to 0, or forced to 0 when disabled. The method
     * returns true when nothing moved, which callers use to stop momentum at an edge. For example,
     * with scrollY at -50, maxScrollY at 100 and dy at -80, the target -130 is clamped to -100,
     * and the children shift by -50.
     */
    public final boolean tryScroll(int dx, int dy)
    {
        boolean unmoved = false;
        int newX = scrollX + dx;
        int newY = scrollY + dy;

        // shrink within valid range.
        if(!horizontalEnabled)
        {
            newX = 0;
        }
        else if(newX > 0)
        {
            newX = 0;
        }
        else if(newX < -maxScrollX)
        {
            newX = -maxScrollX;
        }

        if(!verticalEnabled)
        {
            newY = 0;
        }
        else if(newY > 0)
        {
            newY = 0;
        }
        else if(newY < -maxScrollY)
        {
            newY = -maxScrollY;
        }

        int moveX = newX - scrollX;
        int moveY = newY - scrollY;

        if(moveX == 0 && moveY == 0)
        {
            unmoved = true;
        }
        else
        {
            // While a layout is pending, only the position is stored, and layoutChildren applies
            // the full offset later.
            if(!layoutPending)
            {
                DrawArea adrawarea[] = getChildren();
                int count = adrawarea.length;
                for(int index = 0; index < count; index++)
                {
                    DrawArea drawarea1 = adrawarea[index];
                    drawarea1.offset(moveX, moveY);
                }

            }
            scrollX = newX;
            scrollY = newY;
        }
        return unmoved;
    }

    /**
     * The fling sums every event within a frame, but pending keeps only the latest delta. Deltas
     * on disabled axes are dropped.
     */
    public final void accumulateScroll(int dx, int dy)
    {
        if(horizontalEnabled)
        {
            flingX = flingX + dx;
            pendingDx = dx;
        }
        if(verticalEnabled)
        {
            flingY = flingY + dy;
            pendingDy = dy;
        }
    }

    /**
     * Adds the widget.
     */
    public final void insertWidget(DrawArea widget)
    {
        addChild(widget);
    }

    public final void disableHorizontalScroll()
    {
        horizontalEnabled = false;
    }

    public final void resetScroll()
    {
        if(scrollX != 0 || scrollY != 0)
        {
            scrollX = 0;
            scrollY = 0;
            invalidateLayout();
        }
    }

    public final void scrollToBottom()
    {
        if(scrollYPercent != 100)
        {
            scrollYPercent = 100;
            invalidateLayout();
        }
    }

    public final void scrollToTop()
    {
        if(scrollYPercent != 0)
        {
            scrollYPercent = 0;
            invalidateLayout();
        }
    }

    /**
     * The fling is applied first and leaves pending in place. From the next update on, pending is
     * reapplied and shrunk. One event with dy of 5 moves 5, then 5, 4, 3, 2 and 1 over the
     * following updates.
     */
    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        if(flingY != 0 || flingX != 0)
        {
            // A blocked move at an edge ends the momentum at once.
            if(tryScroll(flingX, flingY))
            {
                pendingDx = 0;
                pendingDy = 0;
            }
            flingX = 0;
            flingY = 0;
        }
        else if(pendingDx != 0 || pendingDy != 0)
        {
            if(tryScroll(pendingDx, pendingDy))
            {
                pendingDx = 0;
                pendingDy = 0;
            }
            else
            {
                // Each axis moves 1 toward 0, and a magnitude of 1 or less drops straight to 0.
                // For example, 2 becomes 1, then 0.
                final int DEC_STEP = 1;
                if(pendingDy < -DEC_STEP)
                {
                    pendingDy += DEC_STEP;
                }
                else if(pendingDy > DEC_STEP)
                {
                    pendingDy -= DEC_STEP;
                }
                else
                {
                    pendingDy = 0;
                }

                if(pendingDx < -DEC_STEP)
                {
                    pendingDx += DEC_STEP;
                }
                else if(pendingDx > DEC_STEP)
                {
                    pendingDx -= DEC_STEP;
                }
                else
                {
                    pendingDx = 0;
                }
            }
        }
    }

    /**
     * Children are measured where the layout puts them, before the scroll shift, so the extents
     * show the full content.
     */
    @Override
    protected final void layoutChildren()
    {
        if(layout != null)
        {
            layout.apply(this);
        }

        DrawArea adrawarea[] = getChildren();
        Rect itemBounds = getBounds();
        int y = itemBounds.bottom;
        int x = itemBounds.right;

        for(int i = 0; i < adrawarea.length; i++)
        {
            DrawArea drawarea = adrawarea[i];
            Rect rect1 = drawarea.getBounds();
            if(x < rect1.right)
                x = rect1.right;
            if(y < rect1.bottom)
                y = rect1.bottom;
        }

        // For example, if the view's bottom is 400 and the lowest child reaches 1000, then
        // maxScrollY is 600.
        maxScrollY = y - itemBounds.bottom;
        maxScrollX = x - itemBounds.right;
        if(maxScrollX < 0)
        {
            maxScrollX = 0;
        }
        if(maxScrollY < 0)
        {
            maxScrollY = 0;
        }

        // The percent is turned into an offset once and then marked -1. For example, 100 percent
        // of 600 gives scrollY of -600.
        if(scrollXPercent >= 0)
        {
            scrollX = -maxScrollX * scrollXPercent / 100;
            scrollXPercent = -1;
        }

        if(scrollYPercent >= 0)
        {
            scrollY = -maxScrollY * scrollYPercent / 100;
            scrollYPercent = -1;
        }
        // The children are shifted by the whole offset, so the position survives a relayout.
        if(scrollX != 0 || scrollY != 0)
        {
            int count = adrawarea.length;
            int index = 0;
            while(index < count)
            {
                DrawArea drawarea1 = adrawarea[index];
                drawarea1.offset(scrollX, scrollY);
                index++;
            }
        }
    }

    public final void scrollToEnd() { scrollToBottom(); }
    @Override
    public final void setScrollEnabled(boolean enabled) { setVerticalScrollEnabled(enabled); }
    public final DrawArea getSelectedItem() { return getSelectedChild(); }
}
