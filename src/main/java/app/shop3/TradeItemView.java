/*
 * Painter for one 64x64 trade slot that holds a card and its slot index. setItem picks the look:
 * type-1 cards draw a shared decor bitmap loaded once into the static icon, cards with equipment
 * draw an animated model advanced by update, and other cards draw nothing. A null card is ignored,
 * so the previous card stays.
 */
package app.shop3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import model.board.Card;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

import game.cache.BitmapCache;
import game.cache.anim.AnimatedImage;

/**
 * 绘制可交易的item
 */
final class TradeItemView extends Painter {
	Card item = null;
	byte slot = 0;
	static Bitmap icon = null;
	AnimatedImage model = null;

	final void setItem(Card newItem) {
		if (newItem != null) {
			if (newItem.getType() == 1) {
				model = null;

				if (icon == null) {
					icon =  BitmapCache.getDecor(117);
				}
			} else if (newItem.getEquipment() != null) {
				model = new AnimatedImage(newItem.getEquipment().getModelId());
				model.setFrame(0, 0);
			} else {
				model = null;
			}

			this.item = newItem;
		}
	}

	TradeItemView(Card item, byte slot) {
		setItem(item);
		this.slot = slot;
		width = this.height = 64;
	}

	@Override
	public final void update() {
		if (model != null) {
			model.update();
		}
	}

	@Override
	public final void draw(Canvas g2d, DrawArea drawArea) {
		if (item != null) {
			Rect rect = drawArea.getBounds();

			if (item.getType() == 1) {
				// icon is loaded by setItem before any type-1 card is stored, so it is set
				// whenever this branch runs.
				g2d.drawBitmap(icon, (Rect) null, rect, null);
			} else {
				if (model != null) {
					model.draw(g2d, rect.centerX(), rect.centerY());
				}
			}
		}
	}
}
