package app.ui.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.graphics.Painter;
import app.overlay.view.DrawArea;
import game.cache.BitmapCache;
import model.board.Card;

/**
 * Paints one item of a list cell: the equipment's icon in a square at the left and its name beside
 * it; an empty cell (or a card without equipment) paints nothing.
 */
public class ItemCell extends Painter {
    /**
     * Anti-aliasing smooths the name's text; filtering smooths the scaled icon.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Card item;

    public ItemCell() {
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(16);
    }

    public Card getItem() {
        return item;
    }

    public void setItem(Card item) {
        this.item = item;
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        if (item != null && item.getEquipment() != null) {
            Rect r = area.getContentRect();
            // The icon square's side equals the content height: a 40-tall cell gets a 40 by 40
            // icon, and the name starts at left + 44.
            int size = r.height();
            Bitmap b = BitmapCache.getItemBitmap(item.getEquipment().getIconId());
            if (b != null) {
                c.drawBitmap(b, null, new Rect(r.left, r.top, r.left + size, r.top + size), paint);
            }
            // The name is drawn even when the icon bitmap is missing.
            String name = item.getEquipment().getName();
            if (name != null) {
                // Centres the text vertically: with ascent -15 and descent 4, the baseline sits at
                // centerY + 5.5.
                c.drawText(name, r.left + size + 4, r.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }
}
