package app.trade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The river's feed on a river no buy has touched yet (a JVM of its own: the other tests use up the buys). */
@RunWith(RobolectricTestRunner.class)
public class TradeFeedTest {
    @Test
    public void everyFifteenSecondsTheUpdateRenamesAnItemOnBothSidesAndItsBuyStillCounts() throws Exception {
        Device device = TradeWindowTest.open();
        // every 15 s the timer asks for the update (13315): the feed shows its notice, item 1 is now 11
        device.waitFor(15500);
        assertTrue(TradeWindowTest.entry(11) != null);
        assertEquals(1, TradeWindow.INSTANCE.setup.getItems().size());
        device.shot("/tmp/trade-feed.png");
        // The server no longer has item 1 either, so the rename holds on both sides.
        assertNull(TradeWindowTest.serverItem(1));

        TradeWindowTest.touch(device, 11);
        assertTrue(TipPopup.getInstance().isShowing());
        TradeWindowTest.tap(device, ItemTooltip.instance.buyButton);
        device.waitFor(400);
        // The buy on the renamed item counts against id 11, leaving its stock at 1 on the server
        // and in the entry.
        assertEquals(1, TradeWindowTest.serverItem(11).getStock());
        assertEquals(1, TradeWindowTest.entry(11).item.getStock());
    }
}
