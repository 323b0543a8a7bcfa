package app.trade.market;

import app.overlay.AttachableView;

/**
 * STAND-IN, until the battle result screen is in the build: the three statics of
 * com.game.result.ResultScreen that the trade window writes as it opens and closes (and the buy
 * sets activeScreen). When that class joins the build, delete this file and put
 * `import com.game.result.ResultScreen;` back in TradeWindow and BuyClickHandler.
 */
final class ResultScreen {
	static AttachableView activeScreen;
	static int mode;
	static int soundId;

	private ResultScreen() {
	}
}
