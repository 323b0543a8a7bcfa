/*
 * Shows a singleton grid of card cells for the player's main card array, with shop, back and
 * upgrade buttons below it. onInit builds the hidden cells and the buttons. Each onStep fills the
 * cells from GameDataManager, rewrites the title counter and shows the shop and upgrade buttons
 * only while features 85 and 91 are unlocked. A tap on a cell opens CellDetailPanel, and a press
 * picks collect, clean or produce depending on which other screen is showing. On a locked card,
 * both open the expand dialog for grid type 1.
 */
package app.board.ui;

import android.graphics.Color;

import app.ui.ThemeButton;
import app.state.GameDataManager;
import game.menu.action.ActionHandler;
import app.board.ui.BoardActions.CleanAction;
import app.board.ui.BoardActions.CollectAction;
import app.board.ui.BoardActions.ProduceAction;
import app.ui.card.CardIcon;
import app.ui.screen.ItemListScreen;
import app.shop.InventoryPanel;
import app.ui.widget.DrawableSprite;

import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.graphics.paint.SolidPainter;
import app.overlay.Container;
import app.overlay.Grid;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;

import model.board.Card;
import game.data.feature.FeatureState;

import engine.core.event.net.MessageKey;

import java.util.List;

public final class MainBoardScreen extends BaseScreen {
	
	public static final MainBoardScreen INSTANCE = new MainBoardScreen();
	
	/**
	 * One painter is shared by every cell. It is built on the first onInit and reused afterwards.
	 */
	private Painter background = null;
	
	private Grid grid = null;
	
	private ThemeButton shopButton;
	private ThemeButton upgradeButton;
	
	private final ActionListener backAction = new BoardCloseAction(this);
	
	private MainBoardScreen() {
		super();
		
		// 窗口本来就在中心
		super.setAlignment(HAlign.Center, VAlign.Center);

		super.setSize(280, 400);
		super.setMargins(Layouts.STANDARD);
	}
	
	@Override
	public final void onInit() {
		if(background == null) {
			background = DrawableSprite.ofStates(
					R.drawable.board_cell_bg, R.drawable.board_cell_bg_pressed);
		}
		
		// 7 by 6 gives the 42 cells created below, so the loop count must follow any change to the
		// grid size.
		grid = new Grid(7, 6);
		grid.prepare();
		grid.matchParentWidth();
		grid.setSize(270, 315);
		// 背景为纯黑色
		grid.setBackground(new SolidPainter(Color.BLACK));
		
		// 创建格子
		for (int i = 0; i < 42; ++i) {
			DrawArea cell = new DrawArea(background, null);

			cell.enableTouch();
			cell.setPadding(5);
			// 详细
			cell.setOnClick(new CellDetailAction(cell));
			// 而格子自身点住，可以采集或是放置东西
			cell.setOnPress(new CellClickAction(cell));

			cell.setContent(new CardIcon(null));

			// 创建的时候，没有东西，自然这东西也看不见
			cell.setVisible(false);

			grid.add(cell);
		}

		// 格子才是这个窗口的主角
		super.addView(grid);
		
		// 底部菜单
		Container menuPanel = new Container(Layouts.HORIZONTAL_CENTER);

		// 这里，底部拉满
		menuPanel.matchParentWidth();
		menuPanel.setVerticalAlign(VAlign.Bottom);

		shopButton = new ThemeButton(
			" " + App.getInstance().getString( R.string.board_shop ),
			0xFFFFFFFF, 18);
		
		shopButton.setVerticalAlign(VAlign.Center);
		shopButton.setMargin(5, 0);
		// Feature id 85 here is the same id that onStep checks to decide whether this button is
		// shown.
		shopButton.setOnClick(
			new ActionHandler(shopButton, (short) 85, null));
		
		menuPanel.add(shopButton);
		// Hidden until onStep finds its feature unlocked.
		shopButton.setVisible(false);
		
		ThemeButton closeButton = new ThemeButton(App.getInstance().getString( R.string.board_back ), 0xFFFFFFFF, 18);
		closeButton.setVerticalAlign(VAlign.Center);
		closeButton.setMargin(5, 0);
		closeButton.setOnClick(backAction);

		menuPanel.add(closeButton);
		
		upgradeButton = new ThemeButton(
			App.getInstance().getString( R.string.board_upgrade ),
			0xFFFFFFFF, 18);
		
		upgradeButton.setVerticalAlign(VAlign.Center);
		upgradeButton.setMargin(5, 0);
		upgradeButton.setOnClick(
			new ActionHandler(upgradeButton, (short) 91, null));
		
		menuPanel.add(upgradeButton);
		// Hidden until onStep finds feature 91 unlocked.
		upgradeButton.setVisible(false);

		// 这个 整个 窗口下面
		super.addView(menuPanel);
		
		// The inventory preview becomes this screen's parent, while the big board names this
		// screen as its own parent.
		super.setParentScreen(InventoryPanel.PREVIEW_INSTANCE);
		
		super.registerHandler(MessageKey.forCommand(
			(short) 8198), listener);
	}
	
	@Override
	protected final void onStep() {
		Card[] cards = GameDataManager.INSTANCE.getPlayerData().getMainCards();
		if (cards != null) {
			List<DrawArea> slots = grid.getItems();
			int total = 0, unlocked = 0;
			// Uses the same pairing as the big board: cell i shows card i, and cells past the
			// array's end are hidden. The counts cover only state 0 cards, so 12 open cards with 5
			// holding equipment give (5/12).
			for (byte i = 0; i < slots.size(); ++i) {
				DrawArea slot = slots.get(i);
				if (i >= cards.length) {
					slot.setVisible(false);
				} else {
					CardIcon card = (CardIcon)slot.getContent();
					card.setCard(cards[i]);

					if (cards[i].getState() == 0) {
						++total;
						if (cards[i].getEquipment() != null) {
							++unlocked;
						}
					}

					slot.setVisible(true);
				}
			}

			// 计数器
			setTitle( App.getInstance().getString( R.string.main_board_title ) + "(" + unlocked + "/" + total + ")" );
			
			// These checks sit inside the null check, so while there are no cards the buttons keep
			// their last visibility.
			if(FeatureState.INSTANCE.isUnlocked((short) 85))
				 shopButton.setVisible(true);
			else shopButton.setVisible(false);
			
			if(FeatureState.INSTANCE.isUnlocked((short) 91))
				 upgradeButton.setVisible(true);
			else upgradeButton.setVisible(false);
		}
	}
	
	/** 点东西可以用不同的逻辑 */
	private static final class CellClickAction implements ActionListener {

		private DrawArea cell = null;

		CellClickAction(final DrawArea cell) {
			super();

			this.cell = cell;
		}

		@Override
		public final void onAction(final Event event) {
			Card cardCell = ((CardIcon)cell.getContent()).getCard();
			if (cardCell.getState() == 0) {
				if(cardCell.getEquipment() != null) {
					// The type is read only after the null check above, so an empty unlocked cell
					// ignores the press.
					int type = cardCell.getEquipment().getType();
					
					// Order decides the action. Collect runs when the inventory preview is showing
					// and the type is 2. Otherwise clean runs when the big board is showing.
					// Otherwise produce runs when the item list is showing and the type is neither
					// 16 nor 32. If none of these matches, the press does nothing.
					if(InventoryPanel.PREVIEW_INSTANCE.isShowing()
						&& type == 2) {
						new CollectAction(cardCell).onAction(event);
					} else if(BigBoardScreen.INSTANCE.isShowing()) {
						new CleanAction(cardCell).onAction(event);
					} else if(ItemListScreen.instance.isShowing() 
						&& type != 16
						&& type != 32) {
						new ProduceAction(cardCell).onAction(event);
					}
				}
			} else {
				// A locked card asks to expand the main board up to this slot.
				BoardUtils.showExpandDialog(
					(byte) 1, 
					cardCell.getSlot());
			}
		}
	}
	
	/** 这里 会 出一个 面板 */
	private static final class CellDetailAction implements ActionListener {

		private DrawArea cell = null;

		CellDetailAction(final DrawArea cell) {
			super();

			this.cell = cell;
		}

		@Override
		public final void onAction(final Event event) {
			Card cardCell = ((CardIcon)cell.getContent()).getCard();
			if (cardCell.getState() == 0) {
				// Only a filled unlocked cell opens the panel; an empty one ignores the tap.
				if(cardCell.getEquipment() != null) {
					CellDetailPanel.getInstance().bindCell(cell);
				}
			} else {
				// The expand dialog is reached by either a tap or a press on a locked cell.
				BoardUtils.showExpandDialog(
						(byte) 1, 
						cardCell.getSlot());
			}
		}
	}
}
