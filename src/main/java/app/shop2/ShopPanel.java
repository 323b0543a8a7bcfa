/*
 * A singleton shop screen with one row per id in itemIds plus a spare row for a second chest. The
 * constructor builds every row hidden inside a scrolling panel. onOpen requests shop data when
 * ShopData.current is null, and onStep, called repeatedly, shows rows for unlocked features and
 * fills them from ShopData.current. refreshSlot updates only the buy state of items 36 and 102,
 * and a row's buy button hands its item id to an ActionHandler only while the row is active.
 */
package app.shop2;

import app.ui.paint.ColorGradient;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.Game;

import game.data.feature.FeatureState;
import data.shop.ShopData;

import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;

import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;
import game.cache.BitmapCache;

public final class ShopPanel extends BaseScreen {
	/**
	 * The order sets the row order. Id 38 must stay last because onStep fills slots[i + 1] for it,
	 * which is the spare row only when 38 is at the final index (11 of 12, spare row 12). Labels
	 * are read at index id - 1, so ids start at 1.
	 */
	public static final short[] itemIds = {11, 14, 36, 16, 35, 18, 22, 24, 23, 79, 102, 38};
	/**
	 * Built when the class loads, and the constructor reads strings through App.getInstance(), so
	 * the App must already exist by then.
	 */
	public static ShopPanel instance = new ShopPanel();
	private SelectionPanel content;
	// 多出的一格用于显示第二个宝箱
	private ItemSlot[] slots = new ItemSlot[itemIds.length + 1];

	private ShopPanel() {
		setTitle(App.getInstance().getString(R.string.YL));
		setAlignment(HAlign.Center, VAlign.Center);
		setSizePercent(60, 80);

		content = new SelectionPanel();
		content.setSizePercent(99, 99);
		content.enableScrolling();
		content.setBackground(new ColorGradient(-16777216, -8954564));
		content.setAlignment(HAlign.Center, VAlign.Center);
		add(content);
		
		// The spare last row is also built with id 38 and shows the second chest. Every row after
		// the first gets a margin to space it from the previous one, and all rows start hidden
		// until onStep finds their feature unlocked.
		for (int i = 0; i < slots.length; i++) {
			if (i < itemIds.length)
				slots[i] = new ItemSlot(itemIds[i]);
			else
				slots[i] = new ItemSlot((short) 38);
			
			if (i > 0)
				slots[i].setMargins(0, 8, 0, 0);
			
			content.add(slots[i]);
			slots[i].setVisible(false);
		}
	}

	/**
	 * One shop row with an icon, a column holding the title, subtitle and count text, and a
	 * right-hand area that shows either the buy button or a detail label, as chosen by setActive.
	 */
	private final class ItemSlot extends Container {
		Container detailRow;
		Container infoRow;
		DrawArea icon;
		Label title, subtitle;
		RichText count;
		Button2 button;
		short itemId;

		ItemSlot(short itemId) {
			this.itemId = itemId;
			setSizePercent(99, 25);
			setHorizontalAlignment(HAlign.Center);
			setBackground(new ColorGradient(-16777216, -8954564));
			setLayout(Layouts.HORIZONTAL);
			
			icon = new DrawArea();
			icon.setSize(54, 54);
			icon.setBackground(new ColorGradient(-12374251, -8954564));
			icon.setMargins(10, 12, 0, 0);
			add(icon);
			
			Container text = new Container();
			text.setSizePercent(55, 100);
			text.setMargins(10, 0, 0, 0);
			text.setLayout(Layouts.VERTICAL);
			add(text);
			
			title = new Label();
			title.autoSize();
			title.setFontSize(20);
			title.setTextColor(-551907);
			text.add(title);
			
			subtitle = new Label();
			subtitle.autoSize();
			subtitle.setFontSize(18);
			subtitle.setTextColor(-1);
			text.add(subtitle);
			
			count = new RichText();
			count.fillWidth();
			count.wrapHeight();
			count.setFontSize(18);
			count.setTextColor(-6462164);
			text.add(count);
			
			infoRow = new Container();
			infoRow.setMargins(10, 0, 0, 0);
			infoRow.setSizePercent(30, 100);
			add(infoRow);
			
			button = new Button2(App.getInstance().getString(R.string.Qq));
			button.setSize(100, 40);
			button.setAlignment(HAlign.Center, VAlign.Center);
			infoRow.add(button);
			
			detailRow = new Container();
			detailRow.fillHeight();
			detailRow.setLayout(Layouts.VERTICAL);
			infoRow.add(detailRow);
			
			Label text2 = new Label(App.getInstance().getString(R.string.Qr), -6710887, 18);
			text2.autoSize();
			text2.setHorizontalAlignment(HAlign.Center);
			text2.setMargins(0, 20, 0, 0);
			detailRow.add(text2);
		}
		
		/**
		 * A new ActionHandler bound to this row, its item id and the panel is attached each time
		 * the row becomes active, and it is removed again when the row becomes inactive.
		 */
		final void setActive(boolean active) {
			if (active) {
				detailRow.setVisible(false);
				button.setVisible(true);
				button.setClickListener(new ActionHandler(this, itemId, instance));
			} else {
				detailRow.setVisible(true);
				button.setVisible(false);
				button.setClickListener(null);
			}
		}
		
		/**
		 * The subtitle is a fixed prefix string followed by menuId. itemIcon may be null, as in
		 * onStep's default case.
		 */
		final void bindItem(String itemTitle, String menuId, String itemCount, Painter itemIcon) {
			title.setText(itemTitle);
			subtitle.setText(App.getInstance().getString(R.string.Qs) + menuId);
			count.setText(itemCount);
			icon.setPainter(itemIcon);
		}
	}
	
	/**
	 * Only 36 and 102 are handled, and any other action does nothing. The matching row's active
	 * state is recomputed from the current shop data, so ShopData.current must be non-null.
	 */
	public final void refreshSlot(short action) {
		switch (action) {
		case 36:
			for (int i = 0; i < itemIds.length; i++)
				if (itemIds[i] == action) {
					slots[i].setActive(ShopData.current.canBuy36());
					break;
				}
			break;
		case 102:
			for (int i = 0; i < itemIds.length; i++)
				if (itemIds[i] == action) {
					slots[i].setActive(ShopData.current.canBuy102());
					break;
				}
			break;
		}
	}
	
	/**
	 * Runs only while no shop data is loaded. It marks the game as waiting on codes 8314 and 8315,
	 * then sends request 8314.
	 */
	@Override
	public final void onOpen() {
		if (ShopData.current == null) {
			//商店数据为空时请求商店数据
			Game.waitForResponse((short) 8314, (short) 8315);
			Message2 msg = Message2.obtain((short) 8314);
			App.getInstance().getNetwork().send(msg);
		}
	}

	@Override
	protected final void onClose() {
		super.onClose();
	}

	/**
	 * Does nothing until shop data has arrived, and FeatureState.current must be set. For each id,
	 * a locked feature hides its row (and for 38 the spare row too), and an unlocked feature shows
	 * the row and fills it by id.
	 */
	@Override
	public final void onStep() {
		if (ShopData.current != null) {
			for (int i = 0; i < itemIds.length; i++) {
				if (FeatureState.current.isUnlocked(itemIds[i])) {
					slots[i].setVisible(true);
					
					switch (itemIds[i]) {
					case 14:
						// Labels are indexed by id - 1, e.g. id 14 reads labels[13]. Ids 14 and 35
						// share the same subtitle.
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], ShopData.current.getSharedSubtitle(), App.getInstance().getString(R.string.Ql), ActionIcons.getIcon((short) 14));
						slots[i].setActive(ShopData.current.canBuy14());
						break;
						
					case 36:
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], ShopData.current.getSubtitle36(), App.getInstance().getString(R.string.Qk), ActionIcons.getIcon((short) 36));
						slots[i].setActive(ShopData.current.canBuy36());
						break;
						
					case 79:
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], ShopData.current.getSubtitle79(), App.getInstance().getString(R.string.Qn), ActionIcons.getIcon((short) 79));
						slots[i].setActive(ShopData.current.canBuy79());
						break;

					case 35:
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], ShopData.current.getSharedSubtitle(), App.getInstance().getString(R.string.Qm), ActionIcons.getIcon((short) 35));
						slots[i].setActive(ShopData.current.canBuy35());
						break;
						
					case 102:
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], ShopData.current.getSubtitle102(), App.getInstance().getString(R.string.Qj), ActionIcons.getIcon((short) 102));
						slots[i].setActive(ShopData.current.canBuy102());
						break;
						
					// Fills this row from chest index 0 and, when there are at least two chest
					// names, the spare row slots[i + 1] from index 1 with a different sprite. At
					// least one chest name must exist. Each title is the name, two spaces, the
					// count cast to int, then a suffix.
					case 38:
						int chestKeys = ShopData.current.getChestNames().length;
						slots[i].bindItem(ShopData.current.getChestNames()[0] + "  " + (int) ShopData.current.getChestCounts()[0] + App.getInstance().getString(R.string.QR),
								ShopData.current.getChestSubtitles()[0],
								App.getInstance().getString(R.string.Qo) + ShopData.current.getChestNames()[0] + App.getInstance().getString(R.string.Qp),
								new BitmapSprite(BitmapCache.getSprite(245)));
						
						// While chests are locked, the button is forced visible with another
						// caption and a listener that only consumes the click, instead of the buy
						// state.
						if (ShopData.current.isChestLocked()) {
							slots[i].button
									.setVisible(true);
							slots[i].button.setText(App.getInstance().getString(R.string.abI));
							
							slots[i].button.setClickListener(new DismissListener(this));
						} else {
							slots[i].setActive(ShopData.current.canBuyChest()[0]);
						}
						
						if (chestKeys > 1) {
							slots[i + 1].setVisible(true);
							slots[i + 1].bindItem(ShopData.current.getChestNames()[1] + "  " + (int) ShopData.current.getChestCounts()[1] + App.getInstance().getString(R.string.QR),
									ShopData.current.getChestSubtitles()[1],
									App.getInstance().getString(R.string.Qo) + ShopData.current.getChestNames()[1] + App.getInstance().getString(R.string.Qp),
									new BitmapSprite(BitmapCache.getSprite(246)));
							
							if (ShopData.current.isChestLocked()) {
								slots[i + 1].button.setVisible(true);
								slots[i + 1].button.setText(App.getInstance().getString(R.string.abI));
								
								slots[i + 1].button.setClickListener(new CancelListener(this));
							} else {
								slots[i + 1].setActive(ShopData.current.canBuyChest()[1]);
							}
						} else {
							// With a single chest name, the spare row stays hidden.
							slots[i + 1].setVisible(false);
						}
						
						break;
						
					// Other ids get only their label, with empty texts and no icon. setActive is
					// not called, so their button and detail label keep their previous state.
					default:
						slots[i].bindItem(ActionIcons.labels[itemIds[i] - 1], "", "", null);
						break;
					}
				} else {
					slots[i].setVisible(false);
					// The spare chest row is hidden as well, because it is filled only while 38 is
					// unlocked.
					if (itemIds[i] == 38)
						slots[i + 1].setVisible(false);
				}
			}
		}
	}
}
