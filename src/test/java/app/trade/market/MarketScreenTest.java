package app.trade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/** The market listing, as the river's start button, the catalog and a pick in it open it (13329/13330). */
@RunWith(RobolectricTestRunner.class)
public class MarketScreenTest {
    /**
     * Rows are taken by their index in the listing, not by id.
     */
    private static MarketScreen.MarketRow row(int index) {
        return (MarketScreen.MarketRow) MarketScreen.instance.itemList.getItems().get(index);
    }

    /** Start, then the category's button in the catalog. */
    private static void pick(Device device, int category) throws Exception {
        // The start button (OH) shows only when no run is under way, so the second count is set to
        // 0 before the river opens.
        device.tap(App.getInstance().getString(R.string.OH));
        device.waitFor(200);
        assertTrue(ItemCatalog.instance.isShowing());
        // A catalog button's text is its category's prefix followed by its name.
        device.tap(ItemCatalog.categoryPrefixes[category] + ItemCatalog.categoryNames[category]);
        device.waitFor(400);
        assertFalse(ItemCatalog.instance.isShowing());
        assertEquals(category, ItemCatalog.selected.categoryIndex);
    }

    @Test
    public void aPickShowsItsCategorysRowsWhoseApplyAndCancelGetTheirResult() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        // no run under way: the river shows its start button
        account.tradeBag.setSecondCount(0);
        Device device = TradeWindowTest.open();
        pick(device, 0);
        device.shot("/tmp/market.png");
        assertTrue(MarketScreen.instance.isShowing());
        assertEquals(3, MarketScreen.instance.itemList.getItems().size());

        // a row the other side has not answered: the dialog waits, and its button cancels (13326)
        TradeWindowTest.tap(device, row(2).applyButton);
        device.waitFor(400);
        device.shot("/tmp/market-dialog.png");
        assertTrue(MarketScreen.instance.dialog.isShowing());
        // The third row carries id 3, and the server holds it as applied until the cancel.
        assertTrue(account.marketApplied.contains(3));
        device.tap(App.getInstance().getString(R.string.NM));
        device.waitFor(400);
        assertFalse(account.marketApplied.contains(3));
        // Cancelling drops the dialog itself, not just its display.
        assertTrue(MarketScreen.instance.dialog == null);

        // refused (13328 result 1): the message shows and the listing stays
        TradeWindowTest.tap(device, row(1).applyButton);
        device.waitFor(400);
        assertTrue(MarketScreen.instance.dialog == null);
        // The refusal names the row, as "row-2" followed by NU.
        assertTrue(Device.find("row-2" + App.getInstance().getString(R.string.NU)) != null);
        assertTrue(MarketScreen.instance.isShowing());
        device.tap("\u5173\u95ed");
        device.waitFor(100);

        // done (13328 result 0): the message shows and the listing closes
        TradeWindowTest.tap(device, row(0).applyButton);
        device.waitFor(400);
        device.shot("/tmp/market-done.png");
        assertTrue(Device.find("row-1" + App.getInstance().getString(R.string.NT)) != null);
        // Only a done result closes the listing.
        assertFalse(MarketScreen.instance.isShowing());
        device.tap("\u5173\u95ed");
        device.waitFor(100);

        // another category has its own rows
        pick(device, 1);
        assertTrue(MarketScreen.instance.isShowing());
        // Category 1 has a single row, "row-4".
        assertEquals(1, MarketScreen.instance.itemList.getItems().size());
        assertEquals("row-4", row(0).entry.getName());
    }
}
