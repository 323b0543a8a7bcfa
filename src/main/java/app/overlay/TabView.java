/*
 * Lays out tab pairs as a strip of heads along one side (side 0 top, 1 bottom, 2 left, 3 right),
 * with each body placed in the rest of the content rect, and keeps only the selected body visible.
 * Each addTab gives its head a SelectListener. A click, real or through performClick, walks items
 * in insertion order, toggles body visibility, updates selectedIndex and forwards a SelectEvent.
 * layoutItems sets every frame and clears the cached outline, which getOutline rebuilds on demand
 * for TabDrawer to fill and stroke. IconTab is a head drawn from two bitmaps with a centred label.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import engine.core.event.Event;
import app.core.event.select.SelectEvent;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import app.overlay.view.DrawArea;
import app.graphics.Painter;

/**
 * Tab Widget.
 * 
 * warning: add [TabPair] as children orderly.
 * 
 */
public final class TabView extends Container {

    /**
     * elements of TabPane: Tab & Tab[Body].
     */
    private final class TabPair {

        /** head of tab, normally is IconTab */
        DrawArea head = null;

        /** body of tab */
        DrawArea body = null;

        /** construct TabPair, both head and body must be given */
        public TabPair(DrawArea head, DrawArea body) {
            // Checked only when assertions are enabled.
            assert head != null && body != null;
            this.head = head;
            this.body = body;
        }
    }

    /**
     * DrawArea click listener to handle tab switched.
     */
    private final class SelectListener extends ClickHandlerBase {

        public SelectListener(DrawArea head) {
            super(head);
        }

        @Override
        public void onAction(Event e) {
            // last keeps the previous selection (-1 before any click), so the event carries both
            // the new and the old index. If view matches no head, selectedIndex stays as it was
            // and every body ends up hidden.
            int last = selectedIndex;
            int index = 0;
            // The loop follows insertion order, so index is the same position that getHeadView and
            // getBodyView take.
            for (TabPair t : items) {
                // view is the clicked head
                if (view == t.head) {
                    t.body.setVisible(true);
                    selectedIndex = index;
                } else {
                    t.body.setVisible(false);
                }
                index++;
            }

            // The field is read at click time, which is what lets setSelectedIndex silence the
            // notification by nulling it around the click.
            if (selectListener != null) {
                selectListener.onAction(new SelectEvent(
                        selectedIndex, last));
            }
        }

    }

    /** size of the tab heads strip */
    private int arrowSize = 30;

    /** tab side: 0 top, 1 bottom, 2 left, 3 right */
    private byte side = 0;

    /** Tabs head/body of tab, build in pairs(see {@link TabPair}) */
    private int selectedIndex = -1;
    /**
     * Pairs in addTab order; a tab's index is its position in this list. selectedIndex stays -1
     * until a click reaches one of the SelectListeners.
     */
    private List<TabPair> items = null;

    /** path is the outline of view */
    private Path outline = null;

    private ActionListener selectListener = null;

    public TabView() {
        this((byte) 0);
    }

    public TabView(byte tabSide) {
        initView();
        this.side = tabSide;
        relayout();

        items = new LinkedList<TabPair>();
    }

    /**
     * set tab side.
     */
    public void setSide(byte tabSide) {
        // Both this setter and setArrowSize relayout because the strip's edge and thickness feed
        // every head and body frame in layoutItems.
        this.side = tabSide;
        relayout();
    }

    /**
     * set the size of arrow(tab title).
     */
    public void setArrowSize(int n) {
        arrowSize = n;
        relayout();
    }

    /**
     * Set the listener to tab selection changed.
     */
    public void setSelectListener(ActionListener tl) {
        selectListener = tl;
    }

    /**
     * add a tab pair.
     */
    public void addTab(DrawArea head, DrawArea body) {

        // Head and body become children of this container; their frames come from layoutItems.
        addView(head);
        addView(body);

        items.add(new TabPair(head, body));

        // config new item
        head.enableClick();
        // A new body starts hidden; only the selected tab's body is shown.
        body.setVisible(false);

        head.setSelectionListener(new SelectListener(head));

        // The first tab added is selected by clicking its head, so the first selection takes the
        // same path as a user click.
        if (selectedIndex == -1) {
            DrawArea item = getHeadView(0);
            item.performClick();
        }
    }

    /**
     * select tab automatically.
     */
    public void selectTab(int i) {
        DrawArea item = getHeadView(i);
        item.performClick();
    }

    /**
     * select tab i without telling the select listener.
     */
    public void setSelectedIndex(int i) {
        // selectTab clicks the head. Clearing selectListener for that call stops SelectListener
        // from forwarding an event, and the previous listener is put back afterwards.
        ActionListener l = selectListener;
        selectListener = null;
        selectTab(i);
        selectListener = l;
    }

    /**
     * get tab head at the index.
     */
    public DrawArea getHeadView(int i) {
        // The message expression, a Log.e call, is evaluated only when the assertion fails. With
        // assertions off, an out-of-range index reaches List.get, which throws
        // IndexOutOfBoundsException.
        assert (i < items.size()) : Log.e(getClass().getName(),
                "getHead over");
        return items.get(i).head;
    }

    /**
     * get current selected tab.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * get tab body at the index.
     */
    public DrawArea getBodyView(int i) {
        assert (i < items.size()) : Log.e(getClass().getName(),
                "getBody over");
        return items.get(i).body;
    }

    /**
     * get total count of tabs.
     */
    public final int getTabCount() {
        return items.size();
    }

    /**
     * get the out line of [Tab, Content].
     */
    public Path getOutline() {

        // The path is cached until layoutItems clears it, so it reflects the bounds and selection
        // as they were when it was built.
        if (outline == null) {

            Rect b = new Rect();
            copyBounds(b);
            // Rect right and bottom are exclusive; stepping them back by one keeps the outline on
            // the last pixel inside the bounds.
            b.bottom--;
            b.right--;

            outline = new Path();

            // With no tabs the path covers three sides of the box, and close() adds the top edge.
            if (items.size() == 0) {
                outline.moveTo(b.left, b.top);
                outline.lineTo(b.left, b.bottom);
                outline.lineTo(b.right, b.bottom);
                outline.lineTo(b.right, b.top);
            } else {
                // The selected head's bounds form the notch. The outline runs along the strip's
                // inner edge and detours around that head so the head joins the body.
                Rect r = items.get(selectedIndex)
                        .head.getBounds();
                switch (side) {
                // Example: bounds 0,0 to 199,99 after the trim, arrowSize 30, head 40..100 across
                // the top. The path goes from (199,99) up to (199,30), left to (100,30), up to
                // (100,0), left to (40,0), down to (40,30), left to (0,30) and down to (0,99).
                case 0: // top
                    int line = b.top + arrowSize;
                    outline.moveTo(b.right, b.bottom);
                    outline.lineTo(b.right, line);
                    outline.lineTo(r.right, line);
                    outline.lineTo(r.right, b.top);
                    outline.lineTo(r.left, b.top);
                    outline.lineTo(r.left, line);
                    outline.lineTo(b.left, line);
                    outline.lineTo(b.left, b.bottom);
                    break;

                case 1: // bottom
                    line = b.bottom - arrowSize;
                    outline.moveTo(b.left, b.top);
                    outline.lineTo(b.left, line);
                    outline.lineTo(r.left, line);
                    outline.lineTo(r.left, b.bottom);
                    outline.lineTo(r.right, b.bottom);
                    outline.lineTo(r.right, line);
                    outline.lineTo(b.right, line);
                    outline.lineTo(b.right, b.top);
                    break;

                // The left and right cases mirror top and bottom with x and y swapped. The inner
                // edge is a vertical line arrowSize in from the side, and the detour follows the
                // head's top and bottom.
                case 2: // left
                    line = b.left + arrowSize;
                    outline.moveTo(b.right, b.bottom);
                    outline.lineTo(b.right, b.top);
                    outline.lineTo(line, b.top);
                    outline.lineTo(line, r.top);
                    outline.lineTo(b.left, r.top);
                    outline.lineTo(b.left, r.bottom);
                    outline.lineTo(line, r.bottom);
                    outline.lineTo(line, b.bottom);
                    break;

                case 3: // right
                    line = b.right - arrowSize;
                    outline.moveTo(b.left, b.top);
                    outline.lineTo(b.left, b.bottom);
                    outline.lineTo(line, b.bottom);
                    outline.lineTo(line, r.bottom);
                    outline.lineTo(b.right, r.bottom);
                    outline.lineTo(b.right, r.top);
                    outline.lineTo(line, r.top);
                    outline.lineTo(line, b.top);
                    break;
                }
            }

            // Joins the last point back to the first, closing the edge along the side opposite the
            // strip.
            outline.close();
        }

        return outline;
    }

    /**
     * order [head, body]* children pair
     */
    @Override
    protected void layoutItems() {

        // Returns before anything is placed, and also before the cached outline is cleared.
        Rect frame = getContentRect();
        if (frame.isEmpty()) {
            return;
        }

        Rect part = new Rect();
        switch (side) {
        case 0: // top
            // The strip is a band arrowSize tall across the top of the content rect.
            part.set(frame.left, frame.top, frame.right, frame.top
                    + arrowSize);
            int x = part.left;
            int y = part.top;

            // Heads run left to right, and x advances by left margin, width and right margin.
            // Example from frame.left 0 with tabWidth 0, measured widths 50 and 60 and margins of
            // 2 on each side: the heads span 2..52 and 56..116.
            for (TabPair p : items) {
                DrawArea head = p.head;
                // A hidden head is skipped together with its body, so it takes no strip space and
                // its body keeps its old frame.
                if (head.isVisible()) {
                    Rect mr = head.getLayoutParams().margin;
                    int top = part.top + mr.top;
                    int bottom = part.bottom - mr.bottom;
                    int left = x + mr.left;
                    // A positive tabWidth gives every head the same width; otherwise each head
                    // takes its measured width.
                    int right = left + (tabWidth > 0 ? tabWidth : head.measureWidth());
                    x = right + mr.right;
                    head.setFrame(left, top, right, bottom);

                    DrawArea body = p.body;
                    mr = body.getLayoutParams().margin;
                    left = frame.left + mr.left;
                    // The body starts below the strip, and its margins are added to all four frame
                    // edges.
                    top = part.bottom + mr.top;
                    right = frame.right + mr.right;
                    bottom = frame.bottom + mr.bottom;
                    body.setFrame(left, top, right, bottom);
                }
            }
            break;

        case 1: // bottom
            // The strip here is the last arrowSize pixels at the bottom of the content rect, and
            // heads advance along x as in the top case.
            part.set(frame.left, frame.bottom - arrowSize, frame.right,
                    frame.bottom);
            x = part.left;
            y = part.top;
            for (TabPair p : items) {
                DrawArea head = p.head;
                if (head.isVisible()) {
                    Rect mr = head.getLayoutParams().margin;
                    int top = part.top + mr.top;
                    int bottom = part.bottom - mr.bottom;
                    int left = x + mr.left;
                    int right = left + (tabWidth > 0 ? tabWidth : head.measureWidth());
                    x = right + mr.right;
                    head.setFrame(left, top, right, bottom);

                    DrawArea body = p.body;
                    left = frame.left + mr.left;
                    top = frame.top + mr.top;
                    right = frame.right + mr.right;
                    // The body ends at the strip's top edge.
                    bottom = part.top + mr.bottom;
                    body.setFrame(left, top, right, bottom);
                }
            }

            break;

        case 2: // left
            // Side strips stack heads from top to bottom, with y advancing by top margin, measured
            // height and bottom margin. tabWidth is not used on these sides.
            part.set(frame.left, frame.top, frame.left + arrowSize,
                    frame.bottom);
            x = part.left;
            y = part.top;
            for (TabPair p : items) {
                DrawArea head = p.head;
                if (head.isVisible()) {
                    Rect mr = head.getLayoutParams().margin;
                    int left = part.left + mr.left;
                    int right = part.right - mr.right;
                    int top = y + mr.top;
                    int bottom = top + head.measureHeight();
                    y = bottom + mr.bottom;
                    head.setFrame(left, top, right, bottom);

                    DrawArea body = p.body;
                    mr = body.getLayoutParams().margin;
                    // The body begins at the strip's right edge.
                    left = part.right + mr.left;
                    top = frame.top + mr.top;
                    right = frame.right + mr.right;
                    bottom = frame.bottom + mr.bottom;
                    body.setFrame(left, top, right, bottom);

                }
            }
            break;

        case 3: // right
            // The strip is the rightmost arrowSize pixels, and the body ends at its left edge.
            part.set(frame.right - arrowSize, frame.top, frame.right,
                    frame.bottom);
            x = part.left;
            y = part.top;
            for (TabPair p : items) {
                DrawArea head = p.head;
                if (head.isVisible()) {
                    Rect mr = head.getLayoutParams().margin;
                    int left = part.left + mr.left;
                    int right = part.right - mr.right;
                    int top = y + mr.top;
                    int bottom = top + head.measureHeight();
                    y = bottom + mr.bottom;
                    head.setFrame(left, top, right, bottom);

                    DrawArea body = p.body;
                    left = frame.left + mr.left;
                    top = frame.top + mr.top;
                    right = part.left + mr.right;
                    bottom = frame.bottom + mr.bottom;
                    body.setFrame(left, top, right, bottom);
                }
            }
            break;
        }

        // clean cache
        outline = null;
    }

    /**
     * Tab drawer actually is a {@link Painter}
     * to tab view.
     */
    public static final class TabDrawer extends Painter {

        private int borderColor;
        private int fillColor;
        private int strokeWidth;

        /**
         * Default border colour. The fill defaults to near-black in the other constructor, and the
         * stroke is 1 pixel wide.
         */
        public TabDrawer() {
            this(0xff775d3c);
        }

        public TabDrawer(int color) {
            this.borderColor = color;
            this.fillColor = 0xff111111;
            this.strokeWidth = 1;
        }

        @Override
        public void draw(Canvas c, DrawArea v) {
            // Works only on a TabView because it reads getOutline; the check itself runs only with
            // assertions enabled.
            assert (v instanceof TabView) :
                    Log.e(getClass().toString(), "only used to TabView");

            Path p = ((TabView) v).getOutline();

            Paint paint = new Paint();
            // A colour is drawn only when its alpha byte is non-zero: 0xff111111 fills, while a
            // colour with alpha 0x00 skips that pass. The fill goes first so the stroke is drawn
            // over it.
            if ((fillColor & 0xFF000000) != 0) {      // fill outline
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                c.drawPath(p, paint);
            }

            // draw border
            if ((borderColor & 0xFF000000) != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderColor);
                paint.setStrokeWidth(strokeWidth);
                c.drawPath(p, paint);
            }
        }
    }

     /**
      * Useful class Items binding to {@link TabView}
      * based on {@link Bitmap}
      */
    public static final class IconTab extends DrawArea {
        Bitmap normalBitmap = null;
        Bitmap selectedBitmap = null;
        String label = null;
        int textWidth, textHeight;
        int textSize;
        int normalColor, selectedColor;

        /** new tab item with bitmap for normal and selected status */
        public IconTab(String label, Bitmap normal, Bitmap selected) {
            this.normalBitmap = normal;
            this.selectedBitmap = selected;
            this.label = label;
            // The view size comes from the normal bitmap; at draw time either bitmap is scaled
            // into the bounds.
            setWidth(normalBitmap.getWidth());
            setHeight(normalBitmap.getHeight());

            // generate text bounds
            this.textSize = 18;
            // Label bounds are measured once, at text size 18, the same size draw uses.
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            final Rect r = new Rect();
            paint.getTextBounds(this.label, 0, this.label.length(), r);
            textWidth = r.width();
            textHeight = r.height();
            // set colors
            this.normalColor = 0xffffffff;
            this.selectedColor = 0xffE5965D;
        }

        @Override
        protected void draw(Canvas c) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect r = getBounds();
            p.setTextSize(this.textSize);
            if (isSelected()) {
                c.drawBitmap(selectedBitmap, null, r, p);
                p.setColor(selectedColor);
            } else {
                c.drawBitmap(normalBitmap, null, r, p);
                p.setColor(normalColor);
            }
            // Centres the label: the x start is the middle minus half the text width, and the
            // baseline is the middle plus half the text height. Example: bounds 0,0,100,40 with
            // text 30 by 12 gives x 35 and baseline 26.
            int w = (r.left + r.right - textWidth) >> 1;
            int h = (r.top + r.bottom + textHeight) >> 1;
            c.drawText(label, w, h, p);
        }
    }


    /**
     * Same as setSide.
     */
    public void setTabPlacement(byte tabSide) { setSide(tabSide); }
    /** width of each head on a top or bottom strip; 0 measures the heads. */
    private int tabWidth;
    /**
     * Relayout because tabWidth feeds head widths on top and bottom strips.
     */
    public void setTabWidth(int n) { tabWidth = n; relayout(); }
    public void setTabSize(int n) { setArrowSize(n); }
    /** Despite the name, sets the tab strip thickness in pixels (same as setArrowSize), not a percent. */
    public void setTabWidthPercent(int percent) { setArrowSize(percent); }
    /**
     * Forwards to setSelectListener, so this listener receives SelectEvent(selected, previous).
     */
    @Override
    public void setOnSelect(ActionListener tl) { setSelectListener(tl); }
}
