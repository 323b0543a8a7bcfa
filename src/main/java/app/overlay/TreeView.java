/*
 * Builds a collapsible tree inside a vertically laid-out ScrollView2. Each TreeItem is a vertical
 * container whose first child is its content, a Label by default, and whose later children are
 * sub-items indented by depth. Clicking selected content flips expanded, and measureHeight then
 * counts either the content alone or the content plus every visible child with margins.
 */
package app.overlay;

import android.graphics.Rect;

import app.core.event.scroll.ScrollEvent;
import engine.core.action.ActionListener;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;

/**
 * Tree Widget.
 * 
 */
public final class TreeView extends ScrollView2 {

    public static final class TreeItem extends Container {

        private final ActionListener toggleListener;

        DrawArea content;       // item or hold other

        private int depth;

        boolean expanded;

        // construct root node
        public TreeItem() {
            // -0x1000000 equals 0xFF000000, opaque black. The 16 becomes depth, the left margin
            // given to children added through setChild.
            this("treeItem", 18, 16, -0x1000000);
        }

        // construct with Widget
        private TreeItem(DrawArea item, int depth) {

            // config style
            this.toggleListener = new TreeItemClickListener(this);
            this.depth = depth;
            // content is always the first child, which is why measureHeight starts its child loop
            // at index 1.
            addView(item);

            wrapContent();
            setLayout(Layouts.VERTICAL);
            this.content = item;
            content.enableClick();
            content.setPadding(2, 3);
            // The toggle listens on the content only, so clicks elsewhere in the item do not
            // expand it.
            content.addActionListener(toggleListener);
            updateSize();
        }

        // construct with default Widget label
        public TreeItem(String s, int size, int indent, int color) {

            this(new Label(s), indent);
            Label item = (Label)this.content;
            item.setTextSize(size);
            item.setTextColor(color);
            item.updateSize();
            item.invalidate();
        }

        /** set the text colour of the label */
        public void setIndent(int color) {
            ((Label) content).setTextColor(color);
        }

        public void setChild(DrawArea child) {
            // layout setup
            child.setMargin(depth, 0, 0, 0);
            addView(child);

            // A collapsed item's height ignores its children, so a relayout is needed only while
            // expanded.
            if (expanded) {
                requestLayout();
            }
        }

        // value modify

        public void setLabel(String text) {
            Label item = (Label) content;
            item.setText(text);
        }

        /**
         * Relayouts only on a real change, since measureHeight depends on expanded.
         */
        public void setExpanded(boolean exp) {
            if (expanded != exp) {
                expanded = exp;
                requestLayout();
            }
        }

        public void addChild(DrawArea n) {
            this.attachView(n);
        }

        // value query

        public String getLabel() {
            return ((Label) content).getText();
        }

        public DrawArea getChild() {
            return content;
        }

        @Override
        public final int measureHeight() {

            // Example: content 20 high with top and bottom margins of 3, and two visible 20-high
            // children with no margins. Expanded gives 26+20+20=66; collapsed gives 20, without
            // the content margins.
            int result = 0;

            // see all children
            if (expanded) {
                DrawArea[] all = getChildren();

                // hold root
                Rect mpr = content.getLayoutParams().margin;
                int hb = mpr.top + mpr.bottom;
                result = content.measureHeight() + hb;

                for (int i = 1; i < all.length; i++) {
                    DrawArea c = all[i];
                    Rect mr = c.getLayoutParams().margin;

                    if (c.isVisible()) {
                        hb = mr.top + mr.bottom;
                        result += c.measureHeight() + hb;
                    }
                }
            } else {
                result = content.measureHeight(); // root height
            }

            return result;
        }

        /** free removed views. */
        public final void refresh() {
            // Drops every child, then re-adds content so it stays at index 0; sub-items have to be
            // added again afterwards.
            removeAllViews();
            this.addView(content);
            if (expanded) {
                requestLayout();
            }
        }
    }

    public TreeView() {
        super();
        setLayout(Layouts.VERTICAL);
        initView();
    }

    // value modify.

    public void addListener(ActionListener listener) { // scroll click
        setClickListener(listener);
    }

    /**
     * Items are stacked by the vertical layout set in the constructor.
     */
    public void addWidget(TreeItem n) {
        addView(n);
    }

    @Override
    public void dispatchEvent(ScrollEvent e) {
        super.dispatchEvent(e);
    }
}
