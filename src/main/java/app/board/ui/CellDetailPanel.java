/*
 * A singleton tip panel that shows a card's description with harvest and plant buttons; TipPopup
 * places it beside the tapped cell. bindCell rebuilds the contents only when a different Card is
 * bound. It then shows the panel next to the cell, or hides the popup if the card holds no
 * equipment.
 */
package app.board.ui;

import android.graphics.Rect;

import app.ui.ThemeButton;
import app.board.ui.BoardActions.ConfirmAction;
import app.board.ui.BoardActions.PlantAction;
import app.ui.card.CardIcon;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;

import com.text.Texts;
import com.game.app.App;
import com.game.app.R;

import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.overlay.Container;
import app.overlay.RichText;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;

import model.board.Card;
import app.model.Equipment;

final class CellDetailPanel extends Container {
	private static CellDetailPanel instance = null;

	private Card selectedCell = null;

	private CellDetailPanel() {
		super();
		super.setBackground(DrawableSprite.ofResource(R.drawable.cell_detail_bg));
		super.setWidth(200);
		super.setPadding(5);
		super.setLayout(Layouts.VERTICAL);
	}

	public static CellDetailPanel getInstance() {
		if (instance == null) {
			// Created on first use and reused for every later tap on either board.
			instance = new CellDetailPanel();
		}

		return instance;
	}

	final void bindCell(DrawArea cell) {
		Card cardCell = ((CardIcon)cell.getContent())
				.getCard();
		// Cards are compared by reference, so rebinding the same Card object keeps the existing
		// children without rebuilding them.
		if (selectedCell != cardCell) {
			selectedCell = cardCell;
			// Old children are cleared first; an empty card leaves the panel empty.
			removeAll();

			Equipment equip = cardCell.getEquipment();
			if (equip != null) {
				RichText cellInfo = new RichText(
						Texts.describe(equip), 0xFFFFFFFF, 18);
				cellInfo.setWidth(190);

				// Measured before it is added so that its height is known when the panel height is
				// set below.
				cellInfo.measure();
				addChild(cellInfo);

				Container btnPanel = new Container();
				btnPanel.matchParentWidth();
				btnPanel.setHeight(50);
				btnPanel.setLayout(Layouts.HORIZONTAL);

				ThemeButton harvestBtn = new ThemeButton(
						App.getInstance().getString(R.string.cell_harvest));
			    
				harvestBtn.setMargin(2, 5);
				// The panel serves both boards: the grid type names the one it shows (1 the main
				// board, 2 the big board, which covers the main board while it shows).
				harvestBtn.setOnClick(
					new ConfirmAction(cardCell, BigBoardScreen.INSTANCE.isShowing() ? (byte) 2 : (byte) 1));
				btnPanel.add(harvestBtn);
			    
				ThemeButton plantBtn = new ThemeButton(App.getInstance().getString( R.string.cell_plant ));
			    
				plantBtn.setMargin(8, 5);
				// Plant always goes through PlantAction, which sends grid type 2 even when the
				// panel was opened from the main board.
				plantBtn.setOnClick(
					new PlantAction(cardCell));
				btnPanel.add(plantBtn);

				// 底部
				addChild(btnPanel);

				// 高度随内容变化
				setHeight(cellInfo.getHeight() + 50);
			}
		}

		// 现在，格子是绑定上去了，但是，为空，这样的话，就没必要显示了
		if (selectedCell.getEquipment() == null) {
			// Hides the popup so that a panel with no content is not shown.
			TipPopup.getInstance().hide();
		} else {
			Rect rect = cell.getBounds();
			int x = rect.centerX();
			int y = rect.centerY();
			Rect screenArea = GameSession.getInstance()
					.getScreenRect();

			// Aligns the panel by which side of the screen centre the cell lies on. A cell right
			// of centre gets HAlign.Right and a cell below centre gets VAlign.Bottom, so a cell at
			// (300, 100) on a 480 by 800 screen gets Right and Top.
			TipPopup
					.getInstance()
					.showAligned(
							this,
							x,
							y,
							x > screenArea.centerX() ? HAlign.Right
									: HAlign.Left,
							y > screenArea.centerY() ? VAlign.Bottom
									: VAlign.Top);
		}
	}
}
