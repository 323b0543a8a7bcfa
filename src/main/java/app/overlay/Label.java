/*
 * Measures and draws one string with an anti-aliased android Paint. The text is split at newlines,
 * each part is broken into lines that fit a wrap width, and the list is cut to maxLines.
 * contentWidth and contentHeight turn that line list into the wrapped size DrawArea measures,
 * using wrapWidthLimit. onDraw rebuilds the list from the content rect's real width before
 * painting each line. Setters that change the measured size call requestLayout; colour, skew,
 * underline, shadow and outline setters only change what the next draw paints. Many public setters
 * are aliases that route to a few base setters.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import app.overlay.view.DrawArea;
import engine.core.event.Event;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * A view showing one text with android.graphics.Paint, aligned by its text alignment (else by the
 * view's own), wrapping at its width when wrap is set. It wraps its content by default.
 */
public class Label extends DrawArea
{
  private String text;
  private String typeName;
  /**
   * Holds the text size, bold, skew, underline and shadow between draws; onDraw switches its
   * style, stroke width and colour for every line.
   */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int textColor;
  private int outlineColor;
  private boolean outline;
  private boolean wrapText;
  /**
   * 0 or less means no line cap.
   */
  private int maxLines;
  private int cornerRadius;
  private boolean enabled = true;
  /** Text alignment when the view has none set. */
  protected HAlign defaultHAlign = HAlign.Left;

  public Label()
  {
    this("");
  }

  public Label(String text)
  {
    this(text, 0xffffffff, 16);
  }

  public Label(String text, int argb, int textSize)
  {
    // Null becomes the empty string, so the split and length calls in lines and onDraw never see
    // null.
    this.text = text == null ? "" : text;
    textColor = argb;
    paint.setTextSize(textSize);
    // Labels wrap by default, so measureWidth and measureHeight use contentWidth and contentHeight
    // plus padding.
    wrapContent();
  }

  public void setText(String s)
  {
    if (s == null) {
      s = "";
    }
    // Relayout only when the text really changed, since the wrapped size depends on it.
    if (!s.equals(text)) {
      text = s;
      requestLayout();
    }
  }

  public String getText()
  {
    return text;
  }

  /** The kind the text names (FormationDialog: the slot of an item); kept with the label, not drawn. */
  public void setTypeName(String s)
  {
    typeName = s;
  }

  public void setTextColor(int c)
  {
    textColor = c;
  }

  public void setColor(int c)
  {
    setTextColor(c);
  }

  public void setFontColor(int c)
  {
    setTextColor(c);
  }

  public int getTextColor()
  {
    return textColor;
  }

  public void setTextSize(int size)
  {
    paint.setTextSize(size);
    requestLayout();
  }

  public void setFontSize(int size)
  {
    setTextSize(size);
  }

  public void setBold()
  {
    // Fake bold widens glyphs, so it relayouts; the skew, underline and shadow setters below do
    // not.
    paint.setFakeBoldText(true);
    requestLayout();
  }

  public void setEmphasis()
  {
    setBold();
  }

  public void enableBold()
  {
    setBold();
  }

  public void setItalic()
  {
    // A negative skew leans the glyphs to the right.
    paint.setTextSkewX(-0.25f);
  }

  public void setUnderlined(boolean b)
  {
    paint.setUnderlineText(b);
  }

  public void setShadowColor(int c)
  {
    paint.setShadowLayer(1, 1, 1, c);
  }

  public void setShadow(int c)
  {
    setShadowColor(c);
  }

  public void setOutlineColor(int c)
  {
    // Setting an outline colour also turns the outline on; useDefaultStyle turns it off again.
    outlineColor = c;
    outline = true;
  }

  public void setStrokeColor(int c)
  {
    setOutlineColor(c);
  }

  public void enableOutline()
  {
    outline = true;
  }

  public void enableStroke()
  {
    enableOutline();
  }

  public void setSingleLine()
  {
    // Wrap goes off and the cap becomes one line, so "a\nb" shows only "a", and a long first line
    // stays unbroken.
    wrapText = false;
    maxLines = 1;
    requestLayout();
  }

  public void setWrap(boolean b)
  {
    wrapText = b;
    requestLayout();
  }

  public void setWrap()
  {
    wrapText = true;
    requestLayout();
  }

  public void enableWrap()
  {
    setWrap();
  }

  public void setMultiline()
  {
    setWrap();
  }

  public void setWrapping()
  {
    setWrap();
  }

  /** Text runs left to right; nothing to change. */
  public void setVertical()
  {
  }

  /** Nothing to reset in a plain label. */
  public void reset()
  {
  }

  public void setEnabled(boolean b)
  {
    enabled = b;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  /** A disabled label takes the press but runs no listener. */
  @Override
  protected void fireClick(Event e)
  {
    if (isEnabled()) {
      super.fireClick(e);
    }
  }

  public void setLines(int n)
  {
    maxLines = n;
    requestLayout();
  }

  /** The plain look: regular face, no outline. */
  public void useDefaultStyle()
  {
    paint.setTypeface(Typeface.DEFAULT);
    outline = false;
  }

  public void setCornerRadius(int r)
  {
    cornerRadius = r;
  }

  public Paint getPaint()
  {
    return paint;
  }

  /** Width to wrap at, or 0 when it is not known. */
  private int wrapWidthLimit()
  {
    // A limit of 0 makes lines split only at newlines.
    if (!wrapText) {
      return 0;
    }
    Rect p = getLayoutParams().padding;
    // A fixed width wins; otherwise a laid-out or fill width is used. The wrapWidth check keeps
    // getWidth, which may call measureWidth and so contentWidth, from coming back here.
    if (fixedWidth > 0) {
      return fixedWidth - p.left - p.right;
    }
    if (!getLayoutParams().wrapWidth && getWidth() > 0) {
      return getWidth() - p.left - p.right;
    }
    // Width not known yet, so lines are measured unbroken.
    return 0;
  }

  private List<String> lines(int width)
  {
    List<String> out = new ArrayList<>();
    // Limit -1 keeps trailing empty parts, so "a\n" gives two lines, the second empty but still
    // one line high.
    for (String part : text.split("\n", -1)) {
      if (width <= 0 || part.length() == 0) {
        out.add(part);
      } else {
        int start = 0;
        while (start < part.length()) {
          int n = paint.breakText(part, start, part.length(), true, width, null);
          // When not even one character fits the width, one is taken anyway so the loop always
          // advances.
          if (n <= 0) {
            n = 1;
          }
          out.add(part.substring(start, start + n));
          start += n;
        }
      }
    }
    // Extra lines are dropped from the end; maxLines 2 with five wrapped lines keeps the first
    // two.
    while (maxLines > 0 && out.size() > maxLines) {
      out.remove(out.size() - 1);
    }
    return out;
  }

  private int lineHeight()
  {
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // The full extent from lowest descent to highest ascent, so lines never overlap; onDraw
    // computes the same value.
    return fm.bottom - fm.top;
  }

  @Override
  protected int contentWidth()
  {
    int w = 0;
    for (String s : lines(wrapWidthLimit())) {
      // Rounded to the nearest pixel, so 41.6 px measures 42.
      w = Math.max(w, (int) (paint.measureText(s) + 0.5f));
    }
    // Never narrower than the painters' own width from DrawArea.
    return Math.max(w, super.contentWidth());
  }

  @Override
  protected int contentHeight()
  {
    // Lines times line height, so three 19 px lines give 57. Empty text still yields one empty
    // line and keeps one line of height.
    return Math.max(lines(wrapWidthLimit()).size() * lineHeight(), super.contentHeight());
  }

  /** Background and content painter, then the text. */
  @Override
  protected void onDraw(Canvas c)
  {
    // Background, border and content painter come first so the text sits over them.
    super.onDraw(c);
    if (text.length() == 0) {
      return;
    }
    Rect r = getContentRect();
    // Wraps at the content rect's own width, not wrapWidthLimit, so once laid out the drawn lines
    // follow the actual frame.
    List<String> all = lines(wrapText ? r.width() : 0);
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    int lh = fm.bottom - fm.top;
    int total = lh * all.size();
    // Text with no vertical alignment is centred; with no horizontal one it falls back to
    // defaultHAlign.
    VAlign va = getTextVAlign() == null ? VAlign.Center : getTextVAlign();
    HAlign ha = getTextHAlign() == null ? defaultHAlign : getTextHAlign();
    int y;
    if (va == VAlign.Top) {
      y = r.top;
    } else if (va == VAlign.Bottom) {
      y = r.bottom - total;
    } else {
      // Centred block: content top 10, bottom 60 and two 19 px lines (38) start at y 16.
      y = (r.top + r.bottom - total) / 2;
    }
    for (String s : all) {
      int w = (int) paint.measureText(s);
      int x = ha == HAlign.Center ? (r.left + r.right - w) / 2 : ha == HAlign.Right ? r.right - w : r.left;
      // y is the line's top; subtracting the negative top metric moves down to the baseline
      // drawText expects.
      int base = y - fm.top;
      // The 3 px stroke is drawn first and the fill over it, and the style goes back to FILL so
      // the text-colour pass paints solid glyphs.
      if (outline) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(outlineColor);
        c.drawText(s, x, base, paint);
        paint.setStyle(Paint.Style.FILL);
      }
      paint.setColor(textColor);
      c.drawText(s, x, base, paint);
      y += lh;
    }
  }
}
