/*
 * A singleton tooltip that shows a card's equipment description for a clicked trade slot.
 * ClickHandler passes the clicked DrawArea to bind, which reads the TradeItemView painting it and
 * rebuilds the text only when the card changes. It then shows a level message for type-1 cards,
 * hides the tip popup when there is no equipment, or shows this container in the popup at the
 * slot's center.
 */
package app.shop3;

import android.graphics.Rect;

import model.board.Card;
import app.model.Equipment;

import com.text.Texts;
import com.game.app.App;
import com.game.app.R;

import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;

import engine.core.event.Event;
import engine.core.action.ClickHandlerBase;
import app.overlay.Container;
import app.overlay.DialogHelper;
import app.overlay.RichText;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;

public final class ItemTooltip extends Container {
	private static ItemTooltip instance = null;
	private Card item = null;

	public static ItemTooltip getInstance() {
		if (instance == null) {
			instance = new ItemTooltip();
		}

		return instance;
	}

	/**
	 * The DrawArea's painter must be a TradeItemView. A slot with no card returns before anything
	 * changes, which leaves the previous content and popup as they were.
	 */
	final void bind(DrawArea drawArea) {
		TradeItemView tradePM = (TradeItemView) drawArea.getPainter();
		Card newCard = tradePM.item;
		if (newCard == null) {
			return;
		}

		if (this.item != newCard) {
			this.item = newCard;
			this.clearContent();
			Equipment equip = newCard.getEquipment();

			if (equip != null) {
				RichText names = new RichText(Texts.describe(equip), -1, 18);
				names.setWidth(190);
				names.wrapHeight();
				addContent(names);
				Container separatorsBottom = new Container();
				separatorsBottom.fillWidth();
				separatorsBottom.setHeight(50);
				separatorsBottom.setLayout(Layouts.OVERLAY);
				// The height follows the wrapped description plus 10, so the box grows with longer
				// text.
				setHeight(names.getContentHeight() + 10);
			}
		}
		
		if (tradePM.item.getType() == 1) {
			byte level = tradePM.item.getLevel();
			// The message embeds 10 + level * 10, e.g. level 3 gives 40.
			DialogHelper.showMessage(App.getInstance().getString(R.string.QJ) + (10 + level * 10) + App.getInstance().getString(R.string.QK));
		} else if (this.item.getEquipment() == null) {
			TipPopup.getInstance().unregister();
		} else {
			//判断弹出层的显示
			Rect rect = drawArea.getBounds();
			TipPopup.getInstance().showAt(this, rect.centerX(), rect.centerY());
		}
	}

	private ItemTooltip() {
		setBackground(DrawableSprite.ofResource(R.drawable.uU));
		setWidth(160);
		setPadding(5);
		setLayout(Layouts.VERTICAL);
	}

	static final class ClickHandler extends ClickHandlerBase {
		public ClickHandler(DrawArea drawarea) {
			super(drawarea);
		}

		@Override
		public final void onAction(Event event) {
			if (view.getPainter() != null) {
				ItemTooltip.getInstance().bind(view);
			}
		}
	}
}
