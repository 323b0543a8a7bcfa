/*
 * Handles drops onto a trade slot and sends the resulting exchange to the server. For a DropEvent
 * from another slot, onAction reads both TradeItemViews. A type-1 target is refused with a toast,
 * a pair missing equipment trades at once, and an equipped pair first shows a confirm dialog whose
 * ConfirmListener calls sendTrade. The static enabled flag is cleared by every sendTrade and is
 * set only through setEnabled, so later drops do nothing until it is re-enabled.
 */
package app.shop3;

import com.game.app.App;
import com.game.app.R;

import model.board.Card;
import app.model.Equipment;
import data.item.RefineTable;
import data.item.TradeRequest;

import engine.core.event.Event;
import engine.core.event.drag.DropEvent;
import engine.core.action.ClickHandlerBase;
import engine.core.net.Message2;
import app.overlay.DialogHelper;
import app.overlay.view.DrawArea;

public class TradeHandler extends ClickHandlerBase {
	private static boolean enabled = true;

	public static void setEnabled(final boolean enabled) {
		TradeHandler.enabled = enabled;
	}

	TradeHandler(final DrawArea drawArea) {
		super(drawArea);
	}

	/**
	 * Writes the selected list item's id, then each card's level and slot, each followed by a
	 * fixed int value, and sends the result as message 8292. Both views must hold cards, and
	 * ItemListPage must have a selection.
	 */
	static void sendTrade(final TradeItemView buy_pm, final TradeItemView sale_pm) {
		enabled = false;
		Card buyCard = buy_pm.item;
		Card saleCard = sale_pm.item;
		
		TradeRequest tradeReq = new TradeRequest();
		tradeReq.write(ItemListPage.INSTANCE.getSelectedItem().getId());
		tradeReq.writeInt(4);
		tradeReq.writeLevel(buyCard.getLevel());
		tradeReq.writeInt(2);
		tradeReq.writeByte(buy_pm.slot);
		tradeReq.writeInt(1);
		tradeReq.write(saleCard.getLevel());
		tradeReq.writeInt(8);
		tradeReq.writeInt(sale_pm.slot);
		tradeReq.writeInt(16);
		
		Message2 msg = Message2.obtain((short) 8292);
		msg.write(tradeReq);
		App.getInstance().getNetwork().send(msg);
	}

	@Override
	public final void onAction(Event event) {
		assert event instanceof DropEvent;
		if (TradeHandler.enabled) {
			DrawArea drawArea = ((DropEvent) event).source;
			// Dropping a slot onto itself does nothing and leaves the event unconsumed.
			if (drawArea != this.view) {

				TradeItemView buy_pm = (TradeItemView) drawArea.getPainter();
				TradeItemView sale_pm = (TradeItemView) this.view.getPainter();
				Card buyCard = buy_pm.item;
				Card saleCard = sale_pm.item;

				if (saleCard.getType() == 1) {
					App.showToast(App.getInstance().getString(R.string.PY));
				} else {
					// Without equipment on the target or the source no comparison is needed, so the
					// trade is sent immediately without confirmation.
					if (saleCard.getEquipment() == null || buyCard.getEquipment() == null) {
						sendTrade(buy_pm, sale_pm);
					} else {
						Equipment buyEquip = buyCard.getEquipment();
						Equipment saleEquip = saleCard.getEquipment();
						String comfirmStr;
						// 判断装备优劣
						if (buyEquip.getRefineLevel() > saleEquip.getRefineLevel() || (buyEquip.getRefineLevel() == saleEquip.getRefineLevel() && buyEquip.getStats().getScore() >= saleEquip.getStats().getScore())) {
							comfirmStr = buyEquip.getName() + App.getInstance().getString(R.string.QH) + saleEquip.getName() + App.getInstance().getString(R.string.Sj) + (RefineTable.REFINE_BONUSES[saleEquip.getRefineLevel()] + saleEquip.getStats().getBonus()) + App.getInstance().getString(R.string.QI);
						} else {
							comfirmStr = saleEquip.getName() + App.getInstance().getString(R.string.QH) + buyEquip.getName() + App.getInstance().getString(R.string.Sj) + (RefineTable.REFINE_BONUSES[buyEquip.getRefineLevel()] + buyEquip.getStats().getBonus()) + App.getInstance().getString(R.string.QI);
						}

						DialogHelper.showConfirm(comfirmStr, new ConfirmListener(this, buy_pm, sale_pm), null);
					}

					// Reached only after sending or showing the dialog, so the type-1 refusal
					// leaves the event unconsumed.
					event.consume();
				}
			}
		}
	}
}
