/*
 * Painter for one loadout cell that draws the annotation a byte index picks from the player's
 * annotation list. It draws that annotation's sprite icon scaled into the cell, with its name
 * centred along the bottom edge, and outlines the cell with the shared stroke paint while the host
 * is highlighted. Index -2 draws the shared placeholder bitmap, and any other negative index draws
 * nothing. The paint and placeholder are static, so the first constructor call that finds the
 * placeholder null loads it, and every cell draws with the same paint.
 */
package app.loadout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import engine.graphics.HAlign;
import app.graphics.Painter;
import app.graphics.TextDrawer;
import engine.graphics.VAlign;
import app.index.Annotation;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import game.cache.BitmapCache;

/** 物品单元 */
final class IconCell extends Painter {
	 /** 画笔 */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 占位图标 */
    private static Bitmap placeholderIcon = null;
    /** 索引 */
    private byte index;
    /** 图标 */
    private Bitmap icon = null;
    /** 标签 */
    private String label = null; 
    public IconCell() {
        if (placeholderIcon == null) {
           placeholderIcon = BitmapCache.getDecor(17);
        }
        // Every construction reapplies these settings to the shared paint; the stroke style is
        // what makes the highlight rectangle an outline rather than a filled block.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFF00);//亮黄色完全不透明
        paint.setTextSize(20);
		width = 100;
		height = 100;
    }
	/** 设置索引 */
	public final void setIndex(final byte i) {
		index = i;
		// A negative index clears icon and label, so a cell that later receives -1 or -2 shows no
		// stale name.
		if (i >= 0) {
			final Annotation prop = GameDataManager.INSTANCE.getPlayerData().getAnnotations()[i];
			{
				final short id = prop.getIconId();
				if (id > 0) {
					icon = BitmapCache.getSprite(id);
				}
			}
			label = prop.getName();
			final Rect rr = new Rect();
			paint.getTextBounds(label, 0, label.length(), rr);
		} else {
			icon = null;
			label = null;
		}
	}
	@Override
	public final void draw(final Canvas canvas, final DrawArea host) {
		final Rect bound = host.getBounds();
        if (index >= 0) {
		{
			if (icon != null) {
				canvas.drawBitmap(icon, null, bound, paint);
			}
		}
			TextDrawer.drawText(canvas, label, bound.centerX(), bound.bottom, HAlign.Center, VAlign.Bottom, 0xFF000000, 0xFFFFFFFF, 18);
			if (host.isHighlighted()) {
				canvas.drawRect(bound, paint);
			}
		} else if (index == -2) {
			canvas.drawBitmap(placeholderIcon, null, bound, paint);
		}
	}
	public final byte getIndex() {return index;}
}
