/*
 * Dialog screen singleton that lists the player's items as tabs, beside a 4 by 4 grid of the
 * player's own cards. Each tab body shows one item's stats and its eight card slots. onInit builds
 * the widget tree once. refreshItems and refreshSelection then copy current player data from
 * GameDataManager into those widgets. Both run on every onStep, and also when messages 12299 and
 * 12298 arrive, through the two refresh listeners. Grid cells and item slots share the static
 * slotBackground and carry trade handlers of type 2 plus hold handlers that start drags. The left
 * button opens ShopPage; the right one sends a logout message.
 */
package app.shop3;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

import app.ui.ThemeButton;
import app.state.GameDataManager;
import game.cache.BitmapCache;
import app.board.ui.BoardUtils;
import app.map.MapView;
import app.ui.paint.ColorGradient;
import app.ui.widget.DrawableSprite;
import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;
import engine.core.action.ClickHandlerBase;
import engine.core.action.ActionListener;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.Container;
import app.overlay.Grid;
import app.overlay.Label;
import app.overlay.TabView;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import model.board.Card;
import app.index.Annotation;
import engine.core.event.net.MessageKey;

import java.util.List;

public final class ItemListPage extends BaseScreen {
	
	/**
	 * Single shared instance. The constructor is private, so listeners and other screens reach the
	 * page only through this field.
	 */
	public static final ItemListPage INSTANCE = new ItemListPage();
	
	private ItemListPage() {
		setStyle(Layouts.DIALOG);
		setAlignment(HAlign.Center, VAlign.Center);
		setPercentSize(90, 85);
		setTitle(App.getInstance().getString(R.string.QL));
	}
	
	@Override
	protected final void onInit() {
		// Assigns the static background shared by every grid cell and every ItemCell slot.
		// ItemCell reads it while being built in refreshItems, so onInit must run first.
		slotBackground = new BitmapSprite(BitmapCache.getDecor(134),
				BitmapCache.getDecor(135), (byte) 0);

		// Initialize item list
		itemList = new TabView((byte) 2);
		itemList.setBackground(new TabView.TabDrawer());
		itemList.setArrowSize(100);
		itemList.setPercentSize(55, 100);
		addDisplayItem(itemList);
		
		Container c = new Container(Layouts.WIDE);
		c.setVertical();
		c.setSpacing(10);
		c.setCentered();
		c.setBackground(DrawableSprite.ofResource(R.drawable.uz));
		c.setSpacing(10);
		
		// A 4 by 4 grid, matching the 16 cells added below; refreshSelection hides cells beyond
		// the player's card count.
		itemGrid = new Grid(4, 4);
		itemGrid.setAlignment(HAlign.Center, VAlign.Top);
		itemGrid.setSize(280, 280);
		for (int i = 0; i < 16; i++) {
			// Initialize slot
			DrawArea cv = new DrawArea(slotBackground, null);
			cv.init();

			cv.setInset(2);
			cv.setSpacing(5);
			cv.setOnTap(new ItemTapListener(cv));
			// Each cell starts with an empty TradeItemView. refreshSelection and ItemTapListener
			// cast getPainter() to that type, so the content must stay a TradeItemView.
			cv.setContent(new TradeItemView(null, (byte) 4));
			cv.setListener((short) 2, new TradeHandler(cv));
			// Holding a cell starts a drag through ItemActionHandler, which uses the same code 2
			// as the listener set just above.
			cv.setHoldHandler(new ItemActionHandler(cv));
			itemGrid.addItem(cv);
		}
		
		c.addItem(itemGrid);
		
		// Create buttons
		Container buttons = new Container();
		buttons.setHAlign(HAlign.Center);
		buttons.setWidth(280);

		// Create left button
		backButton = new ThemeButton(App.getInstance().getString(R.string.QM), 0xffffffff, 20);
		backButton.setPadding(10, 6);
		backButton.setAlignment(HAlign.Left, VAlign.Bottom);
		backButton.setOnTap(new PageCloseListener(this));
		buttons.addItem(backButton);
		
		// Create right button
		logoutButton = new ThemeButton(App.getInstance().getString(R.string.QN), 0xffffffff, 20);
		logoutButton.setPadding(10, 6);
		// Logout disables TradeHandler before sending its message; onExit turns it back on.
		logoutButton.setOnTap(new LogoutListener(this));
		logoutButton.setAlignment(HAlign.Right, VAlign.Bottom);
		buttons.addItem(logoutButton);

		c.addItem(buttons);
		
		// Add main container
		addDisplayItem(c);
		
		// Add handler
		addHandler(MessageKey.of((short) 12299), new RefreshItemsListener(this));
		// Together with the handler above, these messages rerun the same refreshes that onStep
		// performs.
		addHandler(MessageKey.of((short) 12298), new RefreshSelectionListener(this));
	}
	
	@Override
	protected final void onExit() {
		// Restores TradeHandler, which LogoutListener may have disabled, before the base exit
		// logic runs.
		TradeHandler.setEnabled(true);
		super.onExit();
	}
	
	/**
	 * Refresh item list
	 */
	final void refreshItems() {
		Annotation[] items = GameDataManager.INSTANCE.getPlayerData().getItems();

		// Initialize tabs
		while (itemList.getTabCount() < items.length) {
			// This method adds tabs but never removes them. With 3 tabs and 5 items it adds 2 tabs
			// with blank labels; with 5 tabs and 2 items, tabs 2 to 4 stay and are hidden below.
			itemList.addTab(new Label("", 0xffffffff, 20), new ItemCell());
		}
		
		// Update tabs
		for (int i = 0; i < itemList.getTabCount(); i++) {
			// Update head
			Label h = (Label) itemList.getHeadView(i);
			
			// Update body
			DrawArea ca = itemList.getBodyView(i);

			// For surplus tabs only the head label is hidden; the body keeps whatever it last
			// showed.
			if (i < items.length) {
				h.reset();
				h.setTextAlign(HAlign.Center);
				h.setVisible(true);
				h.setPadding(5, 6);
				h.setText(items[i].getName());

				// Every body was created as an ItemCell in the loop above, so this cast holds.
				ItemCell c = (ItemCell) ca;
				Annotation item = items[i];

				// The stats view replaces the one from the last refresh, so statsRow holds one that
				// shows the item's current stats.
				if (c.statsView != null) {
					c.statsRow.removeChild(c.statsView);
				}
				c.statsView = new StatsView(item.getStats());
				c.statsRow.addItem(c.statsView);
				Card[] cards = item.getCards();
				// Shows the player's gold, cut to int, rather than a value from the item, so every
				// tab displays the same number.
				c.idLabel.setText(String.valueOf((int) GameDataManager.INSTANCE
						.getPlayerData().getGold()));
				// Reads cards[0] through cards[7], so each item's card array needs at least 8
				// entries.
				for (int j = 0; j < 8; j++) {
					Painter p = c.slots[j]
							.getPainter();
					Card card = cards[j];
					// A slot has no painter until its first refresh. That first pass creates its
					// TradeItemView and tooltip tap handler; later passes only swap the card.
					if (p == null) {
						c.slots[j].setContent(new TradeItemView(
								card, (byte) 5));
						c.slots[j]
								.setOnTap(new ItemTooltip.ClickHandler(
										c.slots[j]));
					} else {
						((TradeItemView) p).setItem(card);
					}
				}
			} else {
				h.setVisible(false);
			}
		}
		
		// Pulls the selection back when the list shrank. For example, selected tab 4 with 3 items
		// selects tab 2.
		if (itemList.getSelectedIndex() >= items.length) {
			itemList.selectTab(items.length - 1);
		}
	}
	
	@Override
	public final void onStep() {
		// Both refreshes run on every step, so the widgets follow player data even without the
		// refresh messages.
		refreshItems();
		refreshSelection();
	}

	/**
	 * Refresh card grid
	 */
	final void refreshSelection() {
		// The player's cards fill the 16 grid cells in array order; any card past the 16th is not
		// shown.
		Card[] cards = GameDataManager.INSTANCE.getPlayerData().getCards();
		// Update slots
		List<DrawArea> children = itemGrid.getItems();
		for (byte i = 0; i < children.size(); i++) {
			DrawArea slot = children.get(i);

			// Cells past the card count are hidden, not emptied; with 10 cards, cells 10 to 15
			// become invisible.
			if (i >= cards.length) {
				slot.setVisible(false);
				continue;
			}

			// Set card
			TradeItemView v = (TradeItemView) slot.getPainter();
			v.setItem(cards[i]);
			slot.setVisible(true);
		}
	}
	
	/**
	 * Get selected item
	 */
	public final Annotation getSelectedItem() {
		// Returns null before onInit. After that it indexes the player's items by the selected
		// tab, which refreshItems pulls back whenever it reaches items.length.
		return itemList == null ? null : GameDataManager.INSTANCE.getPlayerData().getItems()[itemList
				.getSelectedIndex()];
	}
	
	/**
	 * Tap on a grid cell. A card in state 0 binds the tooltip, but only if it has content; any
	 * other state opens the expand dialog with type 4 and the card's index.
	 */
	private static final class ItemTapListener implements ActionListener {

		private DrawArea cell = null;

		ItemTapListener(DrawArea v) {
			cell = v;
		}

		@Override
		public final void onAction(Event e) {
			// Reads the card without a null check; refreshSelection sets a card before it makes a
			// cell visible.
			Card card = ((TradeItemView) cell.getPainter()).item;
			if (card.getState() == 0) {
				if (card.getContent() != null) {
					ItemTooltip.getInstance().bind(cell);
				}
			} else {
				BoardUtils.showExpandDialog((byte) 4, card.getIndex());
			}
		}
	}
	
	/**
	 * Hold handler that turns a hold on a slot holding a card with content into a drag on MapView.
	 */
	private static final class ItemActionHandler extends ClickHandlerBase {

		ItemActionHandler(DrawArea c) {
			super(c);
		}

		@Override
		public final void onAction(Event e) {
			if (((TradeItemView) view.getPainter()).item.getContent() != null) {
				// The hold event is cast to ScrollEvent to take its x and y as the drag's starting
				// point.
				ScrollEvent e1 = (ScrollEvent) e;
				// Start dragging
				MapView.getInstance().attachTo(view, (short) 2,
						e1.x, e1.y);
			}

			// The event is consumed whether or not a drag started.
			e.consume();
		}
	}
	
	/**
	 * Tab body for one item: a panel with a caption and a gold label, above a wrapping row that
	 * holds the eight card slots plus, after each refresh, the item's StatsView.
	 */
	private static final class ItemCell extends Container {

		Container statsRow = null;
		StatsView statsView = null;
		Label idLabel = null;
		/**
		 * Eight card slots that refreshItems fills from the item's cards, in index order.
		 */
		DrawArea[] slots = null;

		ItemCell() {
			setSpacing(10);
			
			Container statsAndGems = new Container();
			statsAndGems.setVertical();
			statsAndGems.setLayout(Layouts.PANEL);
			statsAndGems.setBackground(DrawableSprite.ofResource(R.drawable.uz));
			statsAndGems.setAlignment(HAlign.Left, VAlign.Center);
			statsAndGems.setFixed();
			statsAndGems.setSpacing(10);
			Container gemLabels = new Container();
			gemLabels.setLayout(Layouts.PLAIN);
			gemLabels.setWrap();
			gemLabels.setHeight(40);
			Label l1 = new Label(App.getInstance().getString(R.string.QO), 0xff00ff00, 20);
			l1.setVAlign(VAlign.Center);
			gemLabels.addItem(l1);
			idLabel = new Label("10086", 0xffffffff, 18);
			idLabel.setWidth(120);
			idLabel.setVAlign(VAlign.Center);
			idLabel.setBackground(new ColorGradient(0xff000000, 0xff977643));
			gemLabels.addItem(idLabel);
			statsAndGems.addItem(gemLabels);
			statsRow = new Container();
			statsRow.setWrap();

			slots = new DrawArea[8];
			for (int j = 0; j < 8; j++) {
				slots[j] = new DrawArea();
				
				// Initialize slot
				slots[j].init();
				// Uses the static slotBackground, so onInit must have assigned it before any
				// ItemCell is built.
				slots[j].setBackground(slotBackground);

				slots[j].setSize(66, 66);
				slots[j].setListener((short) 2, new TradeHandler(
						slots[j]));
				slots[j].setHoldHandler(new ItemActionHandler(slots[j]));

				// Set alignment
				switch (j) {
				// Slots 0 to 2 go along the top, 3 and 4 at the middle sides, and 5 to 7 along the
				// bottom; the four corner slots also get an offset of (0, 20).
				case 0:
					slots[j].setAlignment(HAlign.Left, VAlign.Top);
					slots[j].setOffset(0, 20);
					break;
				case 1:
					slots[j].setAlignment(HAlign.Center, VAlign.Top);
					break;
				case 2:
					slots[j].setAlignment(HAlign.Right, VAlign.Top);
					slots[j].setOffset(0, 20);
					break;
				case 3:
					slots[j].setAlignment(HAlign.Left, VAlign.Center);
					break;
				case 4:
					slots[j].setAlignment(HAlign.Right, VAlign.Center);
					break;
				case 5:
					slots[j].setAlignment(HAlign.Left, VAlign.Bottom);
					slots[j].setOffset(0, 20);
					break;
				case 6:
					slots[j].setAlignment(HAlign.Center, VAlign.Bottom);
					break;
				case 7:
					slots[j].setAlignment(HAlign.Right, VAlign.Bottom);
					slots[j].setOffset(0, 20);
					break;
				}

				// Slots go into statsRow, the same row that refreshItems later appends the
				// StatsView to.
				statsRow.addItem(slots[j]);
			}
			statsAndGems.addItem(statsRow);
			addItem(statsAndGems);
		}
	}
	
	/** Slot background painter */
	static Painter slotBackground = null;

	/** Annotation tabs */
	TabView itemList = null;

	/** Annotation grid */
	Grid itemGrid = null;

	/** Back button */
	ThemeButton backButton = null;
	
	/** Logout button */
	ThemeButton logoutButton = null;

}
