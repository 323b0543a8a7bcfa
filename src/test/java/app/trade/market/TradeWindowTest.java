package app.trade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.dungeon.hud.HudTest;
import app.overlay.view.DrawArea;
import app.shop2.ShopPanelTest;
import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import protocol.trade.ItemData;
import server.GameServer;

/** The trade river as the player opens it (the hub, 15, then its entry 14), its counts and buttons,
 *  the catalog list and the buy; the counts come with the stand-in's 13316. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeWindowTest {
    private static Device device;

    /** Signs in on a new activity (the frame loop the last one posted ended with its test), then opens
     *  the river from the HUD: the hub (15), and its entry 14 (slot 1). */
    static Device open() throws Exception {
        device = HudTest.signedIn();
        ShopPanelTest.openEntry(device, 1);
        return device;
    }

    /** The home button closes the river. */
    @After
    public void close() throws Exception {
        if (TradeWindow.INSTANCE.isShowing()) {
            // The home button sits in the private field turnSound, so it is reached by reflection.
            Field home = TradeWindow.class.getDeclaredField("turnSound");
            home.setAccessible(true);
            tap(device, (DrawArea) home.get(TradeWindow.INSTANCE));
            device.waitFor(200);
        }
    }

    static ItemData serverItem(int id) throws Exception {
        // Reads the server's own list, so a renamed or removed id gives null.
        for (ItemData item : GameServer.start().world.accounts.get(0).tradeItems.getItems()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    static FloatingItem entry(int id) {
        for (FloatingItem entry : TradeWindow.INSTANCE.entries) {
            if (entry.item.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    static void tap(Device device, DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    /** Touches the floating item: each floats at a random height, so the others are put at the band's edge. */
    static void touch(Device device, int id) throws InterruptedException {
        FloatingItem touched = entry(id);
        for (FloatingItem entry : TradeWindow.INSTANCE.entries) {
            // The touched item goes 10 inside the start of the band and the others to its last
            // line, so no other item covers the point tapped.
            entry.y = entry == touched ? FloatingItem.yRange[0] + 10 : FloatingItem.yRange[1] - 1;
        }
        // Taps the item's centre.
        device.tap(touched.x + touched.width / 2, touched.y + touched.height / 2);
        device.waitFor(200);
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    @Test
    public void a_theRiverShowsTheCountsAndATouchedItemIsBought() throws Exception {
        Device device = open();
        device.shot("/tmp/trade-river.png");
        assertEquals(3, TradeWindow.INSTANCE.entries.size());
        assertTrue(TradeWindow.INSTANCE.gameActive);
        // both countdowns run: the coin and gem buttons show, the start does not
        assertNotNull(Device.find(text(R.string.OT)));
        assertNotNull(Device.find(text(R.string.OI)));
        // OH shows only when no countdown runs, so it is absent here and appears once both are
        // bought off.
        assertNull(Device.find(text(R.string.OH)));

        touch(device, 1);
        device.shot("/tmp/trade-tooltip.png");
        assertTrue(TipPopup.getInstance().isShowing());
        assertEquals(1, ItemTooltip.instance.itemId);
        assertTrue(ItemTooltip.instance.buyButton.isEnabled());
        tap(device, ItemTooltip.instance.buyButton);
        device.waitFor(400);
        assertEquals(1, serverItem(1).getStock());
        // The client's entry takes the new stock from the reply and matches the server.
        assertEquals(1, entry(1).item.getStock());
        assertFalse(TipPopup.getInstance().isShowing());

        // the second item has been bought twice: its buy is off
        touch(device, 2);
        assertTrue(TipPopup.getInstance().isShowing());
        // The two buys already made on item 2 switch its buy off.
        assertFalse(ItemTooltip.instance.buyButton.isEnabled());
        TipPopup.getInstance().hide();
    }

    @Test
    public void c_coinAndGemPurchasesSend13322TakeTheGoldAndEndTheirCountdowns() throws Exception {
        Device device = open();
        GameServer.Account account = GameServer.start().world.accounts.get(0);

        // not enough gold: nothing is taken, the countdown goes on
        account.player.setGold(50);
        // Gold 50 is less than the price: the server refuses and the countdown stays.
        tap(device, Device.find(text(R.string.OT)));
        device.waitFor(400);
        assertEquals(50, account.player.getGold());
        assertNotNull(Device.find(text(R.string.OT)));
        assertNull(Device.find(text(R.string.OQ)));

        account.player.setGold(1000);
        tap(device, Device.find(text(R.string.OT)));
        device.waitFor(400);
        // The coin purchase costs 100: 1000 becomes 900.
        assertEquals(900, account.player.getGold());
        assertNull(Device.find(text(R.string.OT)));
        // the first row shows its count again
        assertNotNull(Device.find(text(R.string.OQ)));

        tap(device, Device.find(text(R.string.OI)));
        device.waitFor(400);
        device.shot("/tmp/trade-counts.png");
        // The gem purchase costs a further 300: 900 becomes 600.
        assertEquals(600, account.player.getGold());
        assertNull(Device.find(text(R.string.OI)));
        // With both countdowns ended, the start button shows.
        assertNotNull(Device.find(text(R.string.OH)));
    }

    @Test
    public void e_restartListsTheItemsByCategoryAndLevelAndTheLastBuyIsTheLast() throws Exception {
        Device device = open();
        tap(device, Device.find(text(R.string.OJ)));
        device.waitFor(300);
        device.shot("/tmp/trade-list.png");
        assertTrue(ItemListPanel.instance.isShowing());
        // A list row's text is the item name, its level and the QR suffix.
        DrawArea row = Device.find("item-1 20" + text(R.string.QR));
        tap(device, row);
        device.waitFor(200);
        assertTrue(TipPopup.getInstance().isShowing());
        assertEquals(1, ItemTooltip.instance.itemId);
        tap(device, ItemTooltip.instance.buyButton);
        device.waitFor(400);
        // Stock 2 includes the buy made in a_, which runs first because the tests go in name
        // order.
        assertEquals(2, serverItem(1).getStock());
        assertFalse(ItemListPanel.instance.isShowing());

        // that was the player's last buy: the third item has both left, but not for them
        touch(device, 3);
        assertTrue(TipPopup.getInstance().isShowing());
        assertFalse(ItemTooltip.instance.buyButton.isEnabled());
        TipPopup.getInstance().hide();
    }

    @Test
    public void f_autoTogglesTheFirstBandAndHomeCloses() throws Exception {
        Device device = open();
        device.shot("/tmp/trade-buttons.png");
        DrawArea auto = Device.find(text(R.string.OK));
        tap(device, auto);
        device.waitFor(100);
        // Auto starts on. The first tap turns it off and the button shows OL; the second tap turns
        // it back on.
        assertFalse(TradeWindow.INSTANCE.autoMode);
        assertEquals(text(R.string.OL), Device.text(TradeWindow.INSTANCE.autoPlayButton));
        tap(device, TradeWindow.INSTANCE.autoPlayButton);
        device.waitFor(100);
        assertTrue(TradeWindow.INSTANCE.autoMode);

        // Closed here so the assertions can follow; the @After close then finds the river hidden
        // and does nothing.
        close();
        assertFalse(TradeWindow.INSTANCE.isShowing());
        // Closing clears the floating entries.
        assertEquals(0, TradeWindow.INSTANCE.entries.size());
    }
}
