package app.ui.card;

import android.graphics.Canvas;

import app.graphics.Painter;
import app.model.Equipment;
import app.overlay.view.DrawArea;
import engine.paint.sprite.BitmapSprite;
import game.cache.BitmapCache;
import model.board.Card;

/** Paints a card's equipment icon over the area; a card without equipment paints nothing. */
public class CardIcon extends Painter {
    private final Card card;
    private final BitmapSprite icon;

    public CardIcon(Card card) {
        this.card = card;
        Equipment equipment = card == null ? null : card.getEquipment();
        icon = equipment == null ? null : new BitmapSprite(BitmapCache.getItemBitmap(equipment.getIconId()));
    }

    public Card getCard() {
        return card;
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        if (icon != null) {
            icon.draw(c, area);
        }
    }
}
