package app.overlay;

import app.overlay.layout.LayoutParams;
import app.overlay.widget.DrawArea;
import app.render.Painter;
import app.richtext.RichTextPainter;

/**
 * All text state lives in a RichTextPainter set as the style; every method casts getStyle, so the
 * style must stay a RichTextPainter.
 */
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

    public RichText(String s, int textColor, int i)
    {
        RichTextPainter richtext;
        richtext = new RichTextPainter(s, textColor, i);
        super.setStyle(richtext);
        wrapHeight();
    }

    /**
     * Relayouts only if the painter reports a change and the size wraps content.
     */
    public final void setFontSize(int size)
    {
        if(((RichTextPainter)getStyle()).setTextSize(size))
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

    @Override
    public final void setStyle(Painter painter)
    {
        assert painter != null && painter instanceof RichTextPainter;
        super.setStyle(painter);
    }

    public final void setText(String s)
    {
        if(((RichTextPainter)getStyle()).setText(s))
        {
            LayoutParams layoutparams = getLayoutParams();
            boolean flag;
            if(layoutparams.wrapWidth)
                flag = true;
            else
            if(layoutparams.wrapHeight)
                flag = true;
            else
                flag = false;
            if(flag)
                requestLayout();
        }
    }

    public final void setLineSpacing(int i)
    {
        ((RichTextPainter)getStyle()).setLineSpacing(i);
    }

    /**
     * Passes the value to the painter's setColor.
     */
    public final void setMaxLines(int i)
    {
        ((RichTextPainter)getStyle()).setColor(i);
    }

    /**
     * The painter's max width is set from the measured width before measuring height, since
     * wrapped height depends on width.
     */
    @Override
    public final int measureHeight()
    {
        ((RichTextPainter)getStyle()).setMaxWidth(measureWidth());
        return super.measureHeight();
    }
}
