/*
 * Keeps the header balance labels in step with player data: registered for keys 4096 and 4097, it
 * formats gems into gemsLabel on 4096 and coins into coinsLabel on 4097.
 */
package app.trade.market;

import engine.core.event.net.MessageKey;
import app.state.GameDataManager;
import game.ui.panel.VipPanel;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.index.PlayerState;

final class BalanceUpdateListener implements ActionListener {
	final TradeWindow screen;
	BalanceUpdateListener(TradeWindow r) {
		screen = r;
	}
	@Override
	public void onAction(Event e) {
		// The cast needs a MessageKey event; any other code leaves both labels unchanged.
		MessageKey ve = (MessageKey) e;
		PlayerState ps = GameDataManager.INSTANCE.getPlayerData();
		switch (ve.code) {
			case 4096:
				screen.gemsLabel
						.setText(VipPanel.formatNumber(ps.getGems()));
				break;
			case 4097:
				screen.coinsLabel
						.setText(VipPanel.formatNumber(ps.getCoins()));
				break;
		}
		
	}
	
}
