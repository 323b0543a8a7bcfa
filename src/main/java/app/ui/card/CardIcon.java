package app.ui.card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.Painter;
import app.overlay.view.DrawArea;
import game.cache.BitmapCache;
import model.board.Card;

/**
 * Paints the icon of the card's equipment over the area; an empty card (or none) paints nothing.
 */
public class CardIcon extends Painter {
    /**
     * Bitmap filtering smooths the icon as it is scaled to the area.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Card card;

    public CardIcon(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    /** The plain variant for small slots; this icon has no decoration to drop. */
    public void compact() {
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        if (card != null && card.getEquipment() != null) {
            // An icon missing from the cache paints nothing and does not fail.
            Bitmap b = BitmapCache.getItemBitmap(card.getEquipment().getIconId());
            if (b != null) {
                // A null source rect stretches the whole bitmap to the area's bounds; the aspect
                // ratio is not kept.
                c.drawBitmap(b, null, area.getBounds(), paint);
            }
        }
    }
}
