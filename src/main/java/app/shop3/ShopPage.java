/*
 * Shop dialog singleton with a grid of twelve card slots, a row of five buttons and a row of five
 * upgrade slots. Data arrives from outside through setInventory and applyUpdate; until an
 * inventory is set, onUpdate keeps requesting one with message 16403. onStep copies inventory
 * cards into the twelve slots. It also turns the inventory's unlocked bitmask into each
 * SlotDrawable's unlocked flag, which SlotClickListener, ConfirmResetListener and drawing all
 * read. applyUpdate patches cards by index and, while the page is visible, floats reward text over
 * upgrade slots.
 */
package app.shop3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

import app.ui.ThemeButton;
import app.state.GameDataManager;
import game.effect.Particle;
import game.cache.BitmapCache;
import app.ui.widget.DrawableSprite;
import engine.core.context.GlobalContext;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import app.overlay.Container;
import app.overlay.Grid;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import model.board.Card;
import model.shop.ShopInventory;
import model.mail.MailUpdatePacket;

/**
 * Shop screen
 * 
 */
public final class ShopPage extends BaseScreen {
	
	/**
	 * Shared instance; ConfirmResetListener and applyUpdate reach the upgrade slots through it.
	 */
	public static final ShopPage INSTANCE = new ShopPage();
	
	private ShopPage() {
		setStyle(Layouts.DIALOG);
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(630, 428);
		setTitle(App.getInstance().getString(R.string.Up));
		setStyle(Layouts.PANEL);
	}
	
	@Override
	protected final void onInit() {
		// Add label
		addDisplayItem(new Label(App.getInstance().getString(R.string.Uq), 0xff00ffff, 20));
		
		// Holds the twelve shop slots created below, which onStep fills from inventory cards 0 to
		// 11.
		Grid g = new Grid(2, 6);
		g.setBackground(DrawableSprite.ofResource(R.drawable.uz));
		g.setSize(588, 184);
		g.setHAlign(HAlign.Center);
		addDisplayItem(g);
		
		slots = new DrawArea[12];
		
		for (byte i = 0; i < 12; i++) {
			slots[i] = new DrawArea();
			
			// Slots start with an empty TradeItemView, the type onStep casts every slot painter
			// to.
			slots[i].setContent(new TradeItemView(null, (byte) 8));
			slots[i].setOnTap(new ItemTooltip.ClickHandler(slots[i]));
			
			g.addItem(slots[i]);
		}
		
		Container buttons = new Container(Layouts.ROW);
		buttons.setHAlign(HAlign.Center);
		buttons.setSize(588, 50);
		buttons.setWrap();
		
		ThemeButton backButton = new ThemeButton(App.getInstance()
				.getString(R.string.aeh), 0xffffffff, 20);
		backButton.setOffset(20, 0);
		backButton.setVAlign(VAlign.Center);
		backButton.setOnTap(new BackListener(this));
		buttons.addItem(backButton);
		
		ThemeButton purchaseButton = new ThemeButton(App.getInstance()
				.getString(R.string.Ur), 0xffffffff, 20);
		purchaseButton.setOffset(20, 0);
		purchaseButton.setOnTap(new PurchaseListener(this));
		purchaseButton.setVAlign(VAlign.Center);
		buttons.addItem(purchaseButton);
		
		ThemeButton upgradeButton = new ThemeButton(App.getInstance()
				.getString(R.string.Ut), 0xffffffff, 20);
		upgradeButton.setOffset(20, 0);
		upgradeButton.setOnTap(new UpgradeListener(this));
		upgradeButton.setVAlign(VAlign.Center);
		buttons.addItem(upgradeButton);
		
		ThemeButton resetButton = new ThemeButton(App.getInstance()
				.getString(R.string.Uu), 0xffffffff, 20);
		resetButton.setOffset(20, 0);
		resetButton.setOnTap(new ConfirmResetListener(this));
		resetButton.setVAlign(VAlign.Center);
		buttons.addItem(resetButton);
		
		ThemeButton closeButton = new ThemeButton(App.getInstance()
				.getString(R.string.Uh), 0xffffffff, 20);
		closeButton.setOffset(20, 0);
		closeButton.setOnTap(new HomePageCloseListener(this));
		closeButton.setVAlign(VAlign.Center);
		buttons.addItem(closeButton);
		
		addDisplayItem(buttons);
		
		Grid g2 = new Grid(1, 5);
		g2.setBackground(DrawableSprite.ofResource(R.drawable.uz));
		g2.setSize(588, 184);
		g2.setHAlign(HAlign.Center);
		
		// Slot i matches bit i of the inventory's unlocked byte and entry i of the SlotDrawable
		// tables.
		upgradeSlots = new DrawArea[5];
		
		for (byte i = 0; i < upgradeSlots.length; i++) {
			SlotDrawable drawable = new SlotDrawable(i);
			// The SlotDrawable becomes the area's painter; onStep and ConfirmResetListener get it
			// back through getPainter().
			upgradeSlots[i] = new DrawArea(null, drawable);
			upgradeSlots[i].setOnTap(new SlotClickListener(drawable));
			g2.addItem(upgradeSlots[i]);
		}
		
		addDisplayItem(g2);
	}
	
	/**
	 * Replaces the whole inventory. A visible page redraws at once; a hidden one is not updated
	 * here.
	 */
	public final void setInventory(ShopInventory inventory) {
		this.inventory = inventory;
		
		if (isVisible()) {
			onStep();
		}
	}
	
	/**
	 * Applies a partial update to the current inventory. It dereferences inventory, so
	 * setInventory must have run first.
	 */
	public final void applyUpdate(MailUpdatePacket update) {
		// Update inventory
		if (update.hasUnlocked()) {
			inventory.setUnlocked(update.getUnlocked());
		}
		
		Card[] newCards = null;
		
		if (update.hasCards()) {
			Card[] cards = inventory.getCards();
			newCards = update.getCards();
			
			for (Card c : newCards) {
				// Each incoming card overwrites the entry at its own index; cards missing from the
				// update keep their old values.
				cards[c.getIndex()] = c;
			}
		}
		
		if (update.hasRewards()) {
			byte[] b = update.getSlots();
			
			// Reward texts are skipped when there are no slot indexes or the page is hidden.
			if (b == null || !ShopPage.INSTANCE.isVisible()) {
				// Do nothing
			} else {
				short[] ic = update.getRewardCodes();
				// One running offset per upgrade slot stacks the texts; two rewards for slot 1
				// start 20 and 40 px above its bottom edge.
				short[] offsets = new short[5];
				for (int i = 0; i < b.length; i++) {
					String iconName;
					
					short iconCode = ic[i];
					byte slotIndex = b[i];
					
					// Codes above 20 show as a string resource followed by the number. Codes up to
					// 20 index into this update's cards, so such an update must also carry cards.
					if (iconCode > 20) {
						iconName = App.getInstance().getString(R.string.Ui) + ic[i];
					} else {
						iconName = newCards[iconCode].getContent().getName();
					}
					
					offsets[slotIndex] += 20;
					
					// Add floating text
					short offset = offsets[slotIndex];
					Rect area = ShopPage.INSTANCE.upgradeSlots[slotIndex].getRect();
					GlobalContext.getPainter();
					// The particle starts at the slot's left edge, offset px above its bottom, on
					// the middle effect layer.
					GlobalContext
							.addEffect(
									new Particle(iconName, area.left,
											area.bottom - offset), Layer.mid);
				}
			}
		}
		
		if (isVisible()) {
			onStep();
		}
	}
	
	@Override
	public final void onUpdate() {
		// While no inventory has arrived, every onUpdate call sends message 16403 again.
		if (inventory == null) {
			App.getInstance().getNetwork().send(Message2.create((short) 16403));
		}
		
		super.onUpdate();
	}
	
	@Override
	public final void onStep() {
		// Without an inventory, all twelve slots are emptied and every upgrade slot reads as
		// locked.
		if (inventory == null) {
			for (byte i = 0; i < slots.length; i++) {
				((TradeItemView) slots[i].getPainter()).setItem((Card) null);
			}
			
			for (byte i = 0; i < upgradeSlots.length; i++) {
				((SlotDrawable) upgradeSlots[i].getPainter()).unlocked = false;
			}
		} else {
			// Reads cards[0] through cards[11], so the inventory needs at least twelve cards.
			Card[] cards = inventory.getCards();
			
			for (byte i = 0; i < slots.length; i++) {
				((TradeItemView) slots[i].getPainter()).setItem(cards[i]);
			}
			
			// Update shop upgrades
			byte b = inventory.getUnlocked();
			// Bit i of the unlocked byte sets slot i; for example, 5 (binary 00101) unlocks slots
			// 0 and 2.
			for (byte i = 0; i < upgradeSlots.length; i++) {
				((SlotDrawable) upgradeSlots[i].getPainter()).unlocked = (b & (1 << i)) != 0;
			}
		}
	}
	
	/**
	 * Tap on an upgrade slot. Locked slots ignore it. Unlocked ones compare the gem balance with
	 * that slot's price, then either show a toast or send message 16405 carrying the slot index.
	 */
	private static final class SlotClickListener implements ActionListener {

		SlotDrawable drawable = null;

		SlotClickListener(SlotDrawable d) {
			drawable = d;
		}

		@Override
		public final void onAction(Event e) {
			if (drawable.unlocked) {
				if (GameDataManager.INSTANCE.getPlayerData().getGems() < drawable.getPrice()) {
					App.showToast(App.getInstance().getString(R.string.Us));
				} else {
					Message2 msg = Message2.create((short) 16405);
					msg.setValue((short) drawable.index);
					App.getInstance().getNetwork().send(msg);
				}
			}
		}
	}
	
	/**
	 * Painter for one upgrade slot; its index selects from parallel tables of labels, prices and
	 * icon ids.
	 */
	static final class SlotDrawable extends Painter {

		static final String[] labels = { App.getInstance().getString(R.string.Uj),
				App.getInstance().getString(R.string.Uk),
				App.getInstance().getString(R.string.Ul),
				App.getInstance().getString(R.string.Um),
				App.getInstance().getString(R.string.Un) };

		/**
		 * Price per slot index, drawn under the slot and checked by SlotClickListener; index 2
		 * costs 20000.
		 */
		static final int[] prices = { 8000, 10000, 20000, 40000, 60000 };
		static final short[] iconIds = { 1106, 1107, 1108, 1109, 1110 };
		static final short[] lockedIconIds = { 1101, 1102, 1103, 1104, 1105 };

		Bitmap normalIcon = null, lockedIcon = null;
		/**
		 * Shared by every instance and loaded by the first constructor call that finds them null.
		 */
		static Bitmap buttonError = null, buttonSuccess = null;
		
		/**
		 * Written by ShopPage.onStep; read by draw, SlotClickListener and ConfirmResetListener.
		 */
		boolean unlocked;
		byte index;

		SlotDrawable(byte index) {
			normalIcon = BitmapCache.getDecor(iconIds[index]);
			lockedIcon = BitmapCache.getDecor(lockedIconIds[index]);

			if (buttonError == null) {
				buttonError = BitmapCache.getDecor(119);
			}

			if (buttonSuccess == null) {
				buttonSuccess = BitmapCache.getDecor(118);
			}

			this.index = index;
		}

		@Override
		public final void draw(Canvas g, DrawArea c) {
			Rect r = c.getDrawRect();

			int cx = r.centerX();
			int cy = r.centerY();

			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xffffffff);
			p.setTextSize(16);
			Rect bound = new Rect();

			// Unlocked slots draw lockedIcon with buttonSuccess on top; other slots draw
			// normalIcon with buttonError, all centred on the rect.
			if (unlocked) {
				// Shifting right by 1 halves the size, so an icon 64 wide centred at x 100 starts
				// at left 68.
				int left = cx - (lockedIcon.getWidth() >> 1);
				int top = cy - (lockedIcon.getHeight() >> 1);

				g.drawBitmap(lockedIcon, left, top, null);

				left = cx - (buttonSuccess.getWidth() >> 1);
				top = cy - (buttonSuccess.getHeight() >> 1);

				g.drawBitmap(buttonSuccess, left, top, null);

			} else {
				int left = cx - (normalIcon.getWidth() >> 1);
				int top = cy - (normalIcon.getHeight() >> 1);

				g.drawBitmap(normalIcon, left, top, null);

				left = cx - (buttonError.getWidth() >> 1);
				top = cy - (buttonError.getHeight() >> 1);

				g.drawBitmap(buttonError, left, top, null);
			}

			String name = labels[index];

			// The bounds centre the label horizontally and place its baseline one text height
			// below the rect top.
			p.getTextBounds(name, 0, name.length(), bound);

			g.drawText(name, cx - (bound.width() >> 1),
					r.top + bound.height(), p);

			// The second line is a string resource followed by the price, with its baseline 5 px
			// above the rect bottom.
			name = App.getInstance().getString(R.string.Uo) + prices[index];

			p.getTextBounds(name, 0, name.length(), bound);

			g.drawText(name, cx - (bound.width() >> 1), r.bottom - 5, p);
		}

		final int getPrice() {
			return prices[index];
		}
	}
	
	/** Inventory */
	private ShopInventory inventory = null;
	
	/** Cache slots */
	private DrawArea[] slots = null;
	
	/** Upgrade slots */
	DrawArea[] upgradeSlots = null;
}
