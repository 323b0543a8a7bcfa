package app.board.shop;

import com.game.result.BaseScreen;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * The shop at a map's shop entrance, opened from a recipe ingredient's source (ItemShopPanel) with
 * that source's shop id.
 */
public final class ShopDialog extends BaseScreen {
	public static final ShopDialog INSTANCE = new ShopDialog();

	private int shopId;

	private ShopDialog() {
		setAlign(HAlign.Center, VAlign.Center);
		setSize(460, 400);
	}

	/**
	 * Stores the id before opening, so getShopId already returns the new shop while the screen
	 * opens.
	 */
	public final void open(int shopId) {
		this.shopId = shopId;
		open();
	}

	public final int getShopId() {
		return shopId;
	}
}
