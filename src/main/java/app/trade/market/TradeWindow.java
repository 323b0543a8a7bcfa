package app.trade.market;

import com.game.result.BaseScreen;

/** TEST COPY ONLY: stands in for issue 16's river so the tree compiles. */
public final class TradeWindow extends BaseScreen {
    public static final TradeWindow INSTANCE = new TradeWindow();
    public final void reset() {}
}
