package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import app.core.platform.Platform;
import app.overlay.layout.LayoutParams;
import app.overlay.view.DrawArea;
import app.graphics.Painter;
import engine.graphics.VAlign;

/**
 * base Class to support single line/multi-line short text input.
 */
public final class TextInput extends DrawArea {

    /** define text input mode. */
    private static final int DEFAULT = 1;
    /**
     * Only enterSelectionMode sets this mode; DEFAULT is the constructor's choice.
     */
    private static final int CURSOR_SELECTION = 2;

    /** painter object. */
    static final class TextPainter extends Painter {

        /** Cached data used for drawing. */
        String text;

        /** width/height of a char. */
        int charWidth;
        int lineHeight;
        int baseline;

        /** text color and font size. */
        int textColor;
        int textSize;

        /** (scrollPos, CursorPos] correspond [begin, end) of substr. */
        int scrollPos;
        /**
         * Indices into text, with 0 <= scrollPos <= cursorPos <= text.length() kept by
         * setCursorPos and by draw.
         */
        int cursorPos;

        /** var to display Cursor, start from 0 */
        byte cursorBlink;

        /** set the color of input after initialized. */
        final void setTextColor(int color) {
            this.textColor = color;
        }

        /**
         * Paint text to the widget view.
         */
        @Override
        public void draw(Canvas canvas, DrawArea container) {

            // prepare paint
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(textSize);
            p.setColor(textColor);

            // trim region of text
            Rect region = container.getContentRect();
            if (region.isEmpty()) {
                return;
            }

            // paint text and cursor
            int x = region.left;
            int y;

            final int nchars = text.length();

            // single line with cursor or multi-line
            boolean single = ((TextInput) container).focused;

            if (single) {     // vertical center

                switch (vAlign) { // ylayout

                case Top:
                    y = region.top + height;
                    break;

                case Center:
                    // Midpoint of the region plus half the content height gives the bottom of a
                    // vertically centered line; baseline is subtracted next.
                    y = region.top + region.bottom + height;
                    y >>= 1;
                    break;

                case Bottom:
                    y = region.bottom;
                    break;

                default:
                    y = 0;
                    assert (false);
                    break;
                }

                // fm.bottom is the descent below the baseline, so subtracting it moves y from the
                // line bottom up to the baseline.
                y -= baseline;          // baseline pos

                // handle text displayed
                if (nchars > 0) {

                    float[] widths = new float[1];

                    // chars before the cursor that fit in the region
                    final int len = p.breakText(text, 0, cursorPos,
                            false, region.width(), widths);

                    scrollPos = cursorPos - len;

                    // text before cursor
                    canvas.drawText(text.substring(scrollPos, cursorPos),
                            x, y, p);

                    x = (int) (x + widths[0]);
                }

                // draw cursor "|"
                if (container.isSelected() &&
                        cursorBlink++ > 4) {

                    canvas.drawText("|", x, y, p);

                    if (cursorBlink == 8) {
                        cursorBlink = 0;
                    }
                }

                // A small gap after the cursor of one eighth of a char width, for example 2 px
                // when charWidth is 16.
                x += (charWidth >> 3);

                // draw after cursor
                canvas.drawText(text.substring(cursorPos),
                        x, y, p);

            } else {   // top left

                y = region.top + lineHeight;

                // multi-line
                if (nchars > 0) {

                    int end = 0;

                    // with region and pos records
                    float[] widths = new float[1];

                    while (end < nchars) {

                        int begin = end;    // last back cursor

                        // find [begin, end] that can draw in region
                        end += p.breakText(text, begin, nchars,
                                false, region.width(), widths);

                        // one line
                        canvas.drawText(text.substring(begin, end),
                                x, y, p);

                        // newline
                        x = region.left;
                        y += lineHeight;
                    }
                }
            }
        }

        /**
         * Sets the content of the text input widget.
         */
        final boolean setText(String t) {

            boolean modify = false;

            if (text == null ||
                    !text.equals(t)) {

                text = t;
                measure();

                // After a text change the cursor moves to the end and scrolling restarts from the
                // start.
                setCursorPos(text.length());

                scrollPos = 0;

                modify = true;
            }

            return modify;
        }

        /** Set the size of string. */
        final boolean setTextSize(int s) {
            boolean modify = false;

            if (textSize != s) {
                textSize = s;
                measure();
                measure();
                modify = true;
            }

            return modify;
        }

        /** update the content size and font metrics */
        private final void measure() {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setTextSize(textSize);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            height = fm.bottom - fm.top;
            // A CJK glyph serves as the widest typical char width.
            charWidth = (int) paint.measureText("字");
            lineHeight = fm.bottom - fm.top;
            baseline = fm.bottom;

            // Rounded to the nearest pixel.
            width = (int) (paint.measureText(text) + 0.5);
        }

        final void computeCursorPos(int x) { // after ScrollPos plus

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);

            // x is measured from the content's left edge, so the count of chars that fit is offset
            // by the current scroll position.
            cursorPos = scrollPos + paint.breakText(
                    text, scrollPos, text.length(), true, x, null);
        }

        final void setCursorPos(int pos) {

            boolean valid = pos >= 0;

            // Positions outside 0..length are silently ignored, leaving the cursor unchanged.
            valid = valid & pos <= text.length();

            if (valid) {    // apply
                cursorPos = pos;
            }
        }
    }

    /** platform to run. */
    static Platform platform = null;

    /** default style to paint widget. */
    private static Painter defaultStyle = null;

    /** special painter for text input. */
    final TextPainter painter;

    /** external listener. */
    private ActionListener listener;

    /**
     * if input is enable, only disable which can't modify
     * but text/selection style can change.
     */
    boolean enabled;

    private final ClickHandlerBase touchListener;

    /**
     * if set, the text is painted as a single line with a cursor,
     * otherwise as multiple lines.
     */
    private boolean focused;

    /**
     * mode: takes one of DEFAULT/CURSOR_SELECTION.
     */
    private int mode;

    public TextInput() {
        this("textInput");
    }

    public TextInput(String str) {
        this(str, 16, true);
    }

    public TextInput(String str, int size) {
        this(str, size, true);
    }

    public TextInput(String str, int size, boolean enable) {
        this(defaultStyle, str, size, enable);
    }

    public TextInput(Painter pr, String str, int size, boolean enable) {

        /** base data initialization. */
        painter = new TextPainter();

        enabled = true;
        // This handler uses the input for both owner and container, so it reacts to taps on this
        // view.
        touchListener = new TextInputHandler(this, this);

        /** config common widget UI. */
        setBackground(pr);          // painter
        mode = DEFAULT;
        wrapContent();
        // -1 is opaque white.
        painter.setTextColor(-1);

        // padding and margin
        setPadding(3, 2);
        // The text is set before the size, so the first measure uses the default size; setTextSize
        // measures again.
        painter.setText(str);
        if (getLayoutParams().wrapWidth) {
            requestLayout();
        }

        // set size
        painter.setTextSize(size);
        LayoutParams lp = getLayoutParams();
        if (lp.wrapWidth || lp.wrapHeight) {
            requestLayout();
        }

        setForeground(painter);
        enableClick();
        addActionListener(touchListener);
        // The enable argument sets focus, choosing single-line mode; enabled itself always starts
        // true.
        this.focused = enable;
        invalidate();

        painter.setVAlign(VAlign.Center);
    }

    /** necessary initialization before app launching */
    public static void setPlatform(Platform pl) {
        platform = pl;
    }

    /** necessary initialization before app launching */
    public static void setDefaultStyle(Painter p) {
        defaultStyle = p;
    }

    // value modify

    public void setCursorPosition(int n) {
        this.painter.setCursorPos(n);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setText(String value) {
        painter.setText(value);
        if (getLayoutParams().wrapWidth) {
            requestLayout();
        }
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    public void enterSelectionMode() {
        mode = CURSOR_SELECTION;
    }

    public int getMode() {
        return mode;
    }

    public void setFocused() {
        focused = true;
    }

    public boolean isFocused() {
        return focused;
    }

    public void refreshText() {
        painter.setTextSize(18);
        LayoutParams lp = getLayoutParams();
        if (lp.wrapWidth || lp.wrapHeight) {
            requestLayout();
        }
    }

    public void detachListener() {
        if (listener != null) {
            // A null event tells the listener about detachment; listeners must accept null.
            listener.onAction(null);
        }
    }

    // value query

    public String getText() {
        return painter.text;
    }

    public void setHighlightColor() {
        painter.setTextColor(0xff00f0ff);
    }

    public int getCursorPosition() {
        return painter.cursorPos;
    }

    /** Longest text the input platform should accept; 0 is no limit. */
    int maxLength;

    public void setEditable(boolean v) { setEnabled(v); }
    public void setReadOnly() { setEnabled(false); }
    public void setMaxLength(int n) { maxLength = n; }
    public int getMaxLength() { return maxLength; }
    /** Back key while editing; the text stays as it is. */
    public void cancel() {}
}
