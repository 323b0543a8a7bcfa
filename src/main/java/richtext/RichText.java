/*
 * Lays out and draws markup text inside a rectangle, wrapping at its right edge and drawing emoji
 * with an animation clock. setText runs MarkupParser and stores the result as parallel arrays,
 * then measureHeight walks them with the same wrapping rules to set the inherited height for
 * maxWidth. draw repeats the walk on the canvas, applying color, underline and emoji commands as
 * they come. Changes to the text, the text size or the width each recompute height.
 */
package richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import app.overlay.view.DrawArea;
import app.graphics.Painter;
import engine.text.Emoji;
import emoticon.EmojiRegistry;

import java.util.LinkedList;
import java.util.List;

public final class RichText extends Painter {
	final Paint paint;
	
	private int color;
	
	/**
	 * Each null in texts consumes the next entry of orders, in order.
	 */
	private String[] texts;
	private int[][] orders;
	private String text;
	private int descent;
	private int charWidth;
	private int lineSpacing;
	private int lineHeight;
	/**
	 * Zero until the first draw after setText; the time elapsed since then drives emoji animation.
	 */
	private long lastDrawTime;
	
	public RichText(String text, int color, int height) {
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.texts = null;
		this.orders = null;
		
		this.color = color;
		this.setText(text);
		this.setTextSize(height);
	}
	
	private int measureHeight(int maxWidth) {
		// The loop below only moves on when breakText fits a character, so a width under the
		// sample character's width could otherwise loop forever.
		if(maxWidth == 0 || maxWidth < this.charWidth || this.texts == null) {
			return 0;
		}else {
			int orderIndex = 0, width = 0, height = this.lineHeight, lineInterval = this.lineSpacing + this.lineHeight;
			float[] measuredWidth = new float[1];
			
			for(String s:this.texts) {
				if(s == MarkupParser.placeholder) {
					final int[] order = this.orders[orderIndex++];
					switch(order[0]) {
					case '\n': width = 0; height += lineInterval; break;
					case '$': case '%':
						if(EmojiRegistry.emojis != null) {
							final Emoji emoji = EmojiRegistry.emojis[order[1]];
							width += emoji.getWidth();
							// An emoji that overflows starts the next line, which then holds just
							// its width.
							if(width > maxWidth) {
								width = emoji.getWidth();
								height += lineInterval;
							}
						} break;
					}
					continue;
				}
				
				final int length = s.length();
				final char[] chars = s.toCharArray();
				int offset = 0;
				
				while(offset < length) {
					// breakText fits as many chars as possible into the remaining width and
					// reports their width in measuredWidth[0].
					int count = this.paint.breakText(chars, offset, length-offset, maxWidth-width, measuredWidth);
					if(count > 0) {
						offset += count;
						width += measuredWidth[0];
						// Only wrap if characters remain, so a run that ends mid-line leaves width
						// for what follows.
						if(offset < length) {
							height += lineInterval;
							width = 0;
						}
					}else {
						height += lineInterval;
						width = 0;
					}
				}
			}
			
			return height;
		}
	}
	
	public final void setColor(int color) {
		this.color = color;
	}
	
	@Override
	public final synchronized void draw(Canvas canvas, DrawArea area) {
		final long now = System.currentTimeMillis();
		final Rect rect = area.getRect();
		if(!rect.isEmpty() && this.texts != null) {
			long elapsed;
			if(this.lastDrawTime == 0) {
				this.lastDrawTime = now;
				elapsed = 0L;
			}else
				elapsed = now-this.lastDrawTime;
			
			final Paint paint = this.paint;
			paint.setStrikeThruText(false);
			paint.setColor(this.color);
			paint.setUnderlineText(false);
			// y is the baseline, one descent below the top, and color keeps the color to restore
			// on 'r'.
			int orderIndex = 0, x = rect.left, y = rect.top+this.descent,
					lineInterval = this.lineSpacing + this.lineHeight,
					color = this.color;
			
			final float[] measuredWidth = new float[1];
			
			for(final String s:this.texts) {
				if(s == MarkupParser.placeholder) {
					final int[] order = this.orders[orderIndex++];
					switch(order[0]) {
						case '\n': x = rect.left; y += lineInterval; break;
						case 'u': paint.setUnderlineText(!paint.isUnderlineText()); break;
						case 'x': paint.setStrikeThruText(!paint.isStrikeThruText());
								Log.w(this.getClass().getName(), "not implement"); break;
						case '$': case '%':
							if(EmojiRegistry.emojis != null) {
								final Emoji emoji = EmojiRegistry.emojis[order[1]];
								if(emoji.getWidth()+x > rect.right) {
									x = rect.left;
									y += lineInterval;
								}
								// y-descent is the line top, and adding half the spare height
								// centers the emoji; for example, an interval of 40 and a height
								// of 30 put it 5 below the top.
								emoji.draw(canvas, x, y-this.descent+((lineInterval-emoji.getHeight())>>1), elapsed);
								x += emoji.getWidth();
							} break;
						// Only one color is saved, so a second '#' before 'r' replaces the saved
						// one.
						case '#': color = paint.getColor(); paint.setColor(order[1]); break; //记录原来的color,再设置
						case 'r': paint.setColor(color); break; //恢复原来的color
						default: Log.w(this.getClass().getName(), "not implement"); break;
					}
					continue;
				}
				
				final int length = s.length();
				final char[] chars = s.toCharArray();
				int offset = 0;
				
				while(offset < length) {
					int count = paint.breakText(chars, offset, length-offset, rect.right-x, measuredWidth);
					if(count > 0) {
						final int next = offset+count;
						canvas.drawText(chars, offset, count, x, y, paint);
						x += measuredWidth[0];
						if(next < length) {
							x = rect.left;
							y += lineInterval;
						}
						offset = next;
					}else {
						//宽度小于一个字符时，将不会绘制，强制换行
						if(x == rect.left) break;
						x = rect.left;
						y += lineInterval;
					}
				}
			}
		}
	}
	
	public final synchronized boolean setText(String s) {
		// Identical text returns false without reparsing or resetting the animation clock.
		if(this.text != s || this.text == null || !this.text.equals(s)) {
			this.lastDrawTime = 0L;
			this.text = s;
			final List<String> strList = new LinkedList<String>();
			final List<int[]> orderList = new LinkedList<int[]>();
			MarkupParser.parse(this.text, strList, orderList);
			final String[] texts = new String[strList.size()];
			strList.toArray(texts);
			final int[][] orders = new int[orderList.size()][];
			orderList.toArray(orders);
			this.texts = texts;
			this.orders = orders;
			// height and maxWidth are inherited from Painter and must track every text,
			// size or width change.
			this.height = this.measureHeight(this.maxWidth);
			return true;
		}else
			return false;
	}
	
	public final void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}
	
	public final boolean setTextSize(int height) {
		if(this.paint.getTextSize() != height) {
			this.paint.setTextSize(height);
			final Paint.FontMetricsInt fmi = this.paint.getFontMetricsInt();
			this.lineHeight = fmi.bottom-fmi.top;
			// This equals -top, the distance from the line top to the baseline; a top of -30 and a
			// bottom of 8 give lineHeight 38 and descent 30.
			this.descent = this.lineHeight-fmi.bottom;
			// Width of one sample character, which measureHeight uses as the smallest usable
			// width.
			this.charWidth = (int) this.paint.measureText("\u5b57");
			this.height = this.measureHeight(this.maxWidth);
			return true;
		}else
			return false;
	}
	
	public final void setMaxWidth(int width) {
		if(this.maxWidth != width) {
			this.maxWidth = width;
			this.height = this.measureHeight(this.maxWidth);
		}
	}
}
