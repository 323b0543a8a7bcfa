/*
 * Shows a singleton 7-by-7 grid of card cells for the player's big card array, with a back button
 * below it. onInit builds the cells hidden. Each onStep copies the current cards from
 * GameDataManager into the cells, shows the cells that have a card and rewrites the title with a
 * counter. A tap on a cell opens CellDetailPanel and a press plants through PlantAction. On a
 * locked card (state not 0), either one opens the expand dialog for grid type 2.
 */
package app.board.ui;

import android.graphics.Color;

import app.ui.ThemeButton;
import app.state.GameDataManager;
import app.board.ui.BoardActions.PlantAction;
import app.ui.card.CardIcon;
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

import engine.core.event.net.MessageKey;

import java.util.List;

public final class BigBoardScreen extends BaseScreen {
	
	public static final BigBoardScreen INSTANCE = new BigBoardScreen();
	
	/**
	 * One painter is shared by every cell. It is built on the first onInit and reused on later
	 * calls.
	 */
	private Painter background = null;
	
	private Grid grid = null;
	
	private ActionListener closeAction = new BigBoardCloseAction(this);
	
	private BigBoardScreen() {
		super();
		
		super.setAlignment(HAlign.Center, VAlign.Center);

		super.setSize(325, 400);
		super.setMargins(Layouts.STANDARD);
	}
	
	@Override
	public final void onInit() {
		if(background == null) {
			background = DrawableSprite.ofStates(
					R.drawable.board_cell_bg, R.drawable.board_cell_bg_pressed);
		}
		
		// 7 by 7 gives the 49 cells created in the loop below, so the loop count must change
		// together with the grid size.
		grid = new Grid(7, 7);
		grid.prepare();
		grid.matchParentWidth();
		grid.setSize(315, 315);
		// 背景为纯黑色
		grid.setBackground(new SolidPainter(Color.BLACK));

		// 创建格子
		for (int i = 0; i < 49; ++i) {
			DrawArea cell = new DrawArea(background, null);

			cell.enableTouch();
			cell.setPadding(5);
			cell.setOnClick(new BigCellDetailAction(cell));
			cell.setOnPress(new BigCellClickAction(cell));

			cell.setContent(new CardIcon(null));

			// Cells start hidden because their CardIcon holds no card yet; onStep makes them
			// visible once it assigns one.
			cell.setVisible(false);

			grid.add(cell);
		}

		super.addView(grid);

		// 底部
		Container footer = new Container(Layouts.HORIZONTAL_CENTER);

		footer.matchParentWidth();
		footer.setVerticalAlign(VAlign.Bottom);
		
		ThemeButton closeButton = new ThemeButton(App.getInstance().getString( R.string.big_board_back ), 0xFFFFFFFF, 18);
		closeButton.setVerticalAlign(VAlign.Center);
		closeButton.setMargin(5, 0);
		closeButton.setOnClick(closeAction);

		footer.add(closeButton);

		// 这个 整个 窗口下面
		super.addView(footer);
		
		// Makes the main board this screen's parent.
		super.setParentScreen(MainBoardScreen.INSTANCE);
		
		super.registerHandler(MessageKey.forCommand(
			(short) 8199), listener);
	}
	
	@Override
	protected final void onStep() {
		Card[] cards = GameDataManager.INSTANCE.getPlayerData().getBigCards();
		if (cards != null) {
			List<DrawArea> slots = grid.getItems();
			int total = 0, unlocked = 0;
			// Index i pairs grid cell i with card i. Cells past the end of the card array are
			// hidden, so a 30-card array leaves cells 30 to 48 invisible.
			for (byte i = 0; i < slots.size(); ++i) {
				DrawArea slot = slots.get(i);
				if (i >= cards.length) {
					slot.setVisible(false);
				} else {
					CardIcon card = (CardIcon)slot.getContent();
					card.setCard(cards[i]);

					// Only unlocked cards (state 0) are counted: total counts them and unlocked
					// counts those holding equipment. Ten open cells with three filled give a
					// title ending in (3/10).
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
			setTitle( App.getInstance().getString( R.string.big_board_title ) + "(" + unlocked + "/" + total + ")" );
		}
	}
	
	/* 单击东西详情 */
	private static final class BigCellDetailAction implements ActionListener {

		private DrawArea cell = null;

		BigCellDetailAction(DrawArea cell) {
			super();

			this.cell = cell;
		}

		@Override
		public final void onAction(Event event) {
			Card cardCell = ((CardIcon)cell.getContent()).getCard();
			// A tap on an empty unlocked cell does nothing; only a filled one opens the detail
			// panel.
			if (cardCell.getState() == 0) {
				if(cardCell.getEquipment() != null) {
					CellDetailPanel.getInstance().bindCell(cell);
				}
			} else {
				BoardUtils.showExpandDialog(
						(byte) 2, 
						cardCell.getSlot());
			}
		}
	}
	
	/* 点即有动作 */
	private static final class BigCellClickAction implements ActionListener {

		private DrawArea cell = null;

		BigCellClickAction(final DrawArea cell) {
			super();

			this.cell = cell;
		}

		@Override
		public final void onAction(final Event event) {
			Card cardCell = ((CardIcon)cell.getContent()).getCard();
			if (cardCell.getState() == 0) {
				if(cardCell.getEquipment() != null) {
					// Plants only while this screen is showing and the cell holds equipment.
					if(INSTANCE.isShowing()) {
					    new PlantAction(cardCell).onAction(event);
				    }
				}
			} else {
				BoardUtils.showExpandDialog(
					(byte) 2, 
					cardCell.getSlot());
			}
		}
	}
}
