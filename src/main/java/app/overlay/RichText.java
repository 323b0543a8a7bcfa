/*
 * A DrawArea whose style painter is a richtext.RichText holding the text, colour, size and line
 * spacing. Most setters forward to that painter. The text setters request layout only when the
 * painter reports a change and the view wraps its width or height. Any other background painter is
 * kept apart and drawn beneath the text. The no-op setters exist only so callers can use them
 * without effect.
 */
package app.overlay;

import app.overlay.layout.LayoutParams;
import app.overlay.view.DrawArea;
import app.graphics.Painter;

public final class RichText extends DrawArea
{
    public RichText()
    {
        this("richText");
    }

    public RichText(String s)
    {
        this(s, -1, 16);
    }

    /**
     * The painter is installed through super.setStyle, and the view then wraps its height to the
     * text.
     */
    public RichText(String s, int textColor, int i)
    {
        richtext.RichText richtext;
        richtext = new richtext.RichText(s, textColor, i);
        super.setStyle(richtext);
        wrapHeight();
    }

    /**
     * The painter's setTextSize returns whether the size changed. Layout is requested only then,
     * and only when the view wraps width or height, because a fixed-size view keeps its size.
     */
    public final void setFontSize(int size)
    {
        if(((richtext.RichText)getStyle()).setTextSize(size))
        {
            LayoutParams layoutparams = getLayoutParams();
            boolean needRelayout;
            if(layoutparams.wrapWidth)
                needRelayout = true;
            else if(layoutparams.wrapHeight)
                needRelayout = true;
            else
                needRelayout = false;
            if(needRelayout)
                requestLayout();
        }
    }

    /** A background other than the text painter is drawn below the text. */
    private Painter backdrop;

    /**
     * A rich text painter becomes the base background. Any other painter, null included, is stored
     * as the backdrop, so passing null clears it.
     */
    @Override
    public final void setBackground(Painter painter)
    {
        if(painter instanceof richtext.RichText)
            super.setBackground(painter);
        else
            backdrop = painter;
    }

    /**
     * The backdrop is painted first so the text from super.onDraw lands on top of it.
     */
    @Override
    protected final void onDraw(android.graphics.Canvas c)
    {
        if(backdrop != null)
            backdrop.draw(c, this);
        super.onDraw(c);
    }

    @Override
    public final void setStyle(Painter painter)
    {
        // Only rich text painters are accepted, because the other methods cast getStyle() to one.
        assert painter != null && painter instanceof richtext.RichText;
        super.setStyle(painter);
    }

    /**
     * This follows the same relayout rule as setFontSize.
     */
    public final void setText(String s)
    {
        if(((richtext.RichText)getStyle()).setText(s))
        {
            LayoutParams layoutparams = getLayoutParams();
            boolean wrapsContent;
            if(layoutparams.wrapWidth)
                wrapsContent = true;
            else
            if(layoutparams.wrapHeight)
                wrapsContent = true;
            else
                wrapsContent = false;
            if(wrapsContent)
                requestLayout();
        }
    }

    public final void setLineSpacing(int i)
    {
        ((richtext.RichText)getStyle()).setLineSpacing(i);
    }

    public final void setMaxLines(int i)
    {
        ((richtext.RichText)getStyle()).setColor(i);
    }

    /**
     * The painter's wrap width is set to the measured width first, so the height reflects the line
     * breaks at that width.
     */
    @Override
    public final int measureHeight()
    {
        ((richtext.RichText)getStyle()).setMaxWidth(measureWidth());
        return super.measureHeight();
    }

    public final void setTextColor(int c) { ((richtext.RichText)getStyle()).setColor(c); }
    public final void setColor(int c) { setTextColor(c); }
    public final void setTextSize(int size) { setFontSize(size); }
    // The painter always wraps at the width and has no bold face or line limit.
    public final void setBold() {}
    public final void setWrap() {}
    public final void setWrapping() {}
    public final void setLines(int n) {}
    public final void setSingleLine() {}
    public final void setReadOnly() {}
    public final void setVertical() {}
    public final void setMultiline() {}
}
