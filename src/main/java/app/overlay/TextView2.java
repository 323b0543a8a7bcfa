/*
 * Draws marked-up text on a single baseline. setText runs MarkupParser to split the text into text
 * segments and style commands, and each placeholder segment marks where the next command applies.
 * The text width is the sum of the text segments' widths, and the height comes from the font
 * metrics. Both feed the measure methods and the alignment in onDraw. Measuring prefers a fixed
 * size, then a percent of the parent, then wrapping to the text plus padding.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import app.overlay.layout.LayoutParams;
import app.overlay.view.DrawArea;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import richtext.MarkupParser;

public final class TextView2 extends DrawArea
{
    private String text;
    /**
     * Segments in drawing order. An entry that is the same object as MarkupParser.placeholder
     * stands for the next command in styles and is not text.
     */
    private String lines[];
    /**
     * There is one command for each placeholder, in order. Element 0 is the command's character
     * code, and element 1 is the colour for a '#' command.
     */
    private int styles[][];
    /**
     * Recomputed whenever the text or the text size changes.
     */
    private int textWidth;
    /**
     * The font's bottom minus its top. baseline holds the bottom metric, which is the distance
     * from the baseline down to the lowest point.
     */
    private int textHeight;
    private HAlign horizontalAlign;
    private int textColor;
    private int baseline;
    private final Paint paint;
    private VAlign verticalAlign;

    public TextView2()
    {
        this("");
    }

    private TextView2(String s)
    {
        this(s, 0xff000000, 16);
    }

    public TextView2(String initialText, int color, int size)
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalAlign = HAlign.Left;
        verticalAlign = VAlign.Center;
        text = "label";
        lines = null;
        styles = null;
        textColor = color;
        // setText runs before setTextSize so that lines exists when setTextSize measures.
        // setTextSize then recomputes the width at the final size.
        setText(initialText);
        setTextSize(size);
        wrapContent();
    }
    
    //计算文本宽度
    private int computeTextWidth()
    {
        int width = 0;
        String as[] = lines;
        int count = as.length;
        int index = 0;
        while(index < count) 
        {
            String s = as[index];
            if(s != MarkupParser.placeholder)
                width += (int)paint.measureText(s);
            index++;
        }
        return width;
    }

    /**
     * An unchanged size does nothing. Relayout is needed only when the view wraps, because its
     * measured size follows the text.
     */
    public final void setTextSize(int textSize)
    {
        if(textSize != paint.getTextSize()) 
        {
            int needsLayout = 0;
            paint.setTextSize(textSize);  //设置文本大小
            Paint.FontMetricsInt fontmetricsint = paint.getFontMetricsInt();
            textHeight = fontmetricsint.bottom - fontmetricsint.top;  //更新文本高度
            baseline = fontmetricsint.bottom;
            textWidth = computeTextWidth();  //计算文本宽度
            LayoutParams layoutparams = getLayoutParams();
            if(layoutparams.wrapWidth || layoutparams.wrapHeight)
                needsLayout = 1;
            if(needsLayout != 0)
                requestLayout();  //重新计算布局
        }
    }

    /**
     * Horizontally, the text is placed at the left edge, centred at (left + right - width) / 2, or
     * placed at right minus width. For example, bounds from 0 to 200 with a width of 80 centre the
     * text at x = 60.
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        Rect itemBounds = getBounds();
        if(style != null)
            style.draw(canvas, this);
        int x;
        switch(horizontalAlign)
        {
        default:
            x = 0;
            break;

        case Left:
            x = itemBounds.left;
            break;

        case Center:
            int i = itemBounds.left + itemBounds.right;
            int j = i - textWidth;
            x = j >> 1;
            break;

        case Right:
            x = itemBounds.right - textWidth;
            break;
        }

        //y轴对齐
        int y, boundsTop, centerY;
        switch(verticalAlign)
        {
        default:
            y = 0;
            break;

        case Top:
            y = itemBounds.top + textHeight;
            break;

        case Center:
            boundsTop = itemBounds.top;
            // Addition binds tighter than the shift, so this is (top + bottom + textHeight) / 2.
            // With top 0, bottom 100, textHeight 20 and baseline 4, y is 60 and the baseline is
            // 56, so the text spans 40 to 60.
            centerY = itemBounds.bottom + boundsTop + textHeight >> 1;
             y = centerY;
            break;

        case Bottom:
            y = itemBounds.bottom;
            break;
        }

        // y marks where the font's lowest point should sit.
        int baselineY = y - baseline;  //减去偏差
        // A '#' command saves the current colour before switching, and 'r' restores it, so only
        // one level of nesting is undone.
        int savedColor = textColor;
        paint.setColor(textColor);

        //绘画文字
        String as[] = lines;
        int styleIndex = 0;
        int segmentCount = as.length;
        int segmentIndex = 0;

        while(segmentIndex < segmentCount) 
        {
            String s = as[segmentIndex];
            if(s == MarkupParser.placeholder)
            {
                int nextStyleIndex = styleIndex + 1;
                int ai[] = styles[styleIndex];
                // '#' sets the colour from ai[1], 'r' restores the saved colour, and 'u' toggles
                // underline. Unknown codes are logged and skipped, and every branch moves on to
                // the next command.
                switch(ai[0])
                {
                case 35: // '#'
                    savedColor = paint.getColor();
                    paint.setColor(ai[1]);
                    styleIndex = nextStyleIndex;
                    break;

                case 114: // 'r'
                    paint.setColor(savedColor);
                    styleIndex = nextStyleIndex;
                    break;

                case 117: // 'u'
                    boolean underline = !paint.isUnderlineText();
                    paint.setUnderlineText(underline);
                    styleIndex = nextStyleIndex;
                    break;

                case 120: // 'x'
                    boolean strikeThru = !paint.isStrikeThruText();
                    paint.setStrikeThruText(strikeThru);
                    // fall through

                default:
                    Log.d(getClass().getName(), (new StringBuilder("order not implement:")).append(ai[0]).toString());
                    styleIndex = nextStyleIndex;
                    break;
                }
            } 
            else {
                // Each segment starts where the previous one ended, so the whole text stays on one
                // line.
                canvas.drawText(s, x, baselineY, paint);
                x += (int)paint.measureText(s);
            }
            segmentIndex++;
        }
    }

    /**
     * No relayout is needed, because alignment only affects drawing.
     */
    public final void setHorizontalAlign(HAlign h_align)
    {
        horizontalAlign = h_align;
    }

    /**
     * Null is treated as the empty string. The reference comparison is a shortcut before equals.
     * Only width wrapping triggers relayout, because the height depends on the font alone.
     */
    public final synchronized void setText(String s)
    {
        if(s == null)
            s = "";
        if(s != text && !s.equals(text))
        {
            text = s;
            List list = new LinkedList();
            List list1 = new LinkedList();
            MarkupParser.parse(text, list, list1);
            String as[] = new String[list.size()];
            list.toArray(as);
            int ai[][] = new int[list1.size()][];
            list1.toArray(ai);
            lines = as;
            styles = ai;
            textWidth = computeTextWidth();
            LayoutParams layoutparams = getLayoutParams();
            boolean wrapsWidth;
            if(layoutparams.wrapWidth)
                wrapsWidth = true;
            else
                wrapsWidth = false;
            if(wrapsWidth)
                requestLayout();
        }
    }

    /**
     * Only the stored colour changes. onDraw applies it on the next draw, and no layout or redraw
     * is requested here.
     */
    public final void setHighlightColor()
    {
        textColor = 0xffffff00;
    }

    /**
     * A fixed width wins. Next comes a percent of the parent's inner width minus the left and
     * right margins, which is 0 without a parent. Next comes the text width plus padding when
     * wrapping, and otherwise 0. For example, an inner width of 300, margins of 10 and 10, and 50
     * percent give 140.
     */
    @Override
    public final int measureWidth()
    {
        LayoutParams layoutparams;
        int i;
        if(fixedWidth != 0)
        {
            i = fixedWidth;
        } else
        {
            layoutparams = getLayoutParams();
            if(layoutparams.percentWidth > 0)
            {
                if(parent != null)
                {
                    Rect rect = parent.getInnerBounds();
                    i = rect.width();
                    Rect rect1 = layoutparams.margins;
                    int j = i - rect1.left;
                    Rect rect2 = layoutparams.margins;
                    int k = j - rect2.right;
                    int l = layoutparams.percentWidth * k;
                    i = l / 100;
                } else
                {
                    i = 0;
                }
            } else
            if(layoutparams.wrapWidth)
            {
                int i1 = textWidth;
                Rect rect3 = layoutparams.padding;
                int j1 = i1 + rect3.left;
                Rect rect4 = layoutparams.padding;
                i = j1 + rect4.right;
            } else
            {
                i = 0;
            }
        }
        return i;
    }

    /**
     * This uses the same order as measureWidth. When wrapping, a textHeight of 20 with padding of
     * 4 at the top and 4 at the bottom gives 28.
     */
    @Override
    public final int measureHeight()
    {
        LayoutParams layoutparams;
        int i;
        if(fixedHeight != 0)
        {
            i = fixedHeight;
        } else
        {
            layoutparams = getLayoutParams();
            if(layoutparams.percentHeight > 0)
            {
                if(parent != null)
                {
                    Rect rect = parent.getInnerBounds();
                    i = rect.height();
                    Rect rect1 = layoutparams.margins;
                    int j = i - rect1.top;
                    Rect rect2 = layoutparams.margins;
                    int k = j - rect2.bottom;
                    int l = layoutparams.percentHeight * k;
                    i = l / 100;
                } else
                {
                    i = 0;
                }
            } else
            if(layoutparams.wrapHeight)
            {
                i = textHeight;
                Rect rect3 = layoutparams.padding;
                int i1 = i + rect3.top;
                Rect rect4 = layoutparams.padding;
                i = i1 + rect4.bottom;
            } else
            {
                i = 0;
            }
        }
        return i;
    }
}
