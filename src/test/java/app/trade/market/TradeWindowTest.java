package app.trade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.overlay.view.DrawArea;
import app.state.core.BagHolder;
import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import model.bag.ItemBag;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import protocol.trade.ItemData;
import server.GameServer;

/** The trade river as ActionHandler's case 14 opens it, its buttons, the catalog list and the buy. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeWindowTest {
    private static Device device;

    private static Device open() throws Exception {
        if (device == null) {
            GameServer.start().world.accounts.get(0).role = "hero";
            GameServer.start().world.accounts.get(0).player.setGold(0);
            device = Device.start();
            device.waitFor(200);
        }
        TradeWindow.INSTANCE.reset();
        TradeWindow.INSTANCE.open();
        device.waitFor(400);
        return device;
    }

    private static ItemData serverItem(int id) throws Exception {
        for (ItemData item : GameServer.start().world.accounts.get(0).tradeItems.getItems()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private static FloatingItem entry(int id) {
        for (FloatingItem entry : TradeWindow.INSTANCE.entries) {
            if (entry.item.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    private static void tap(Device device, DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    @Test
    public void a_itemsFloatAndATouchShowsTheTooltipWhoseBuySends13317() throws Exception {
        app.data.state.ItemBag.INSTANCE.getSession().setCapacity(2);
        Device device = open();
        device.shot("/tmp/trade-river.png");
        assertEquals(3, TradeWindow.INSTANCE.entries.size());
        assertTrue(TradeWindow.INSTANCE.gameActive);

        // each item floats at a random height, and a touch counts only inside the band: the test places them
        FloatingItem first = entry(1);
        for (FloatingItem entry : TradeWindow.INSTANCE.entries) {
            entry.y = entry == first ? FloatingItem.yRange[0] + 10 : FloatingItem.yRange[1] - 1;
        }
        device.tap(first.x + first.width / 2, first.y + first.height / 2);
        device.waitFor(200);
        device.shot("/tmp/trade-tooltip.png");
        assertTrue(TipPopup.getInstance().isShowing());
        assertEquals(1, ItemTooltip.instance.itemId);
        assertTrue(ItemTooltip.instance.buyButton.isEnabled());
        tap(device, ItemTooltip.instance.buyButton);
        device.waitFor(400);
        assertEquals(1, serverItem(1).getStock());
        assertEquals(1, entry(1).item.getStock());
        assertFalse(TipPopup.getInstance().isShowing());

        // the second item has been bought twice: its buy is off; so is every buy while one runs or when none is left
        ItemTooltip.instance.show(entry(2).item, 100, 100);
        device.waitFor(100);
        assertFalse(ItemTooltip.instance.buyButton.isEnabled());
        app.data.state.ItemBag.INSTANCE.getSession().setCount(1);
        ItemTooltip.instance.show(entry(3).item, 100, 100);
        assertFalse(ItemTooltip.instance.buyButton.isEnabled());
        app.data.state.ItemBag.INSTANCE.getSession().setCount(0);
        app.data.state.ItemBag.INSTANCE.getSession().setCapacity(0);
        ItemTooltip.instance.show(entry(3).item, 100, 100);
        assertFalse(ItemTooltip.instance.buyButton.isEnabled());
        TipPopup.getInstance().hide();
        app.data.state.ItemBag.INSTANCE.getSession().setCapacity(2);
    }

    @Test
    public void c_coinAndGemPurchasesSend13322AndTakeTheGold() throws Exception {
        ItemBag bag = BagHolder.INSTANCE.getBag();
        bag.setCoins(2);
        bag.setFirstCount(30);
        bag.setSecondCount(30);
        Device device = open();
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.player.setGold(1000);
        device.shot("/tmp/trade-counts.png");

        DrawArea coinBuy = Device.find(App.getInstance().getString(R.string.OT));
        tap(device, coinBuy);
        device.waitFor(400);
        assertEquals(900, account.player.getGold());

        DrawArea gemBuy = Device.find(App.getInstance().getString(R.string.OI));
        tap(device, gemBuy);
        device.waitFor(400);
        assertEquals(600, account.player.getGold());

        // not enough gold: nothing is taken
        account.player.setGold(50);
        tap(device, gemBuy);
        device.waitFor(400);
        assertEquals(50, account.player.getGold());
        account.player.setGold(1000);
        bag.setCoins(0);
        bag.setFirstCount(0);
        bag.setSecondCount(0);
    }

    @Test
    public void d_startOpensTheCatalogAndATapPicksACategory() throws Exception {
        BagHolder.INSTANCE.getBag().setGems(1);
        Device device = open();
        tap(device, Device.find(App.getInstance().getString(R.string.OH)));
        device.waitFor(200);
        device.shot("/tmp/trade-catalog.png");
        assertTrue(ItemCatalog.instance.isShowing());
        tap(device, Device.find(ItemCatalog.categoryPrefixes[2] + ItemCatalog.categoryNames[2]));
        device.waitFor(200);
        assertFalse(ItemCatalog.instance.isShowing());
        assertEquals(2, ItemCatalog.selected.categoryIndex);
        BagHolder.INSTANCE.getBag().setGems(0);
    }

    @Test
    public void e_restartListsTheItemsByCategoryAndLevelAndATapShowsTheTooltip() throws Exception {
        Device device = open();
        tap(device, Device.find(App.getInstance().getString(R.string.OJ)));
        device.waitFor(300);
        device.shot("/tmp/trade-list.png");
        assertTrue(ItemListPanel.instance.isShowing());
        DrawArea row = Device.find("item-1 20" + App.getInstance().getString(R.string.QR));
        tap(device, row);
        device.waitFor(200);
        assertTrue(TipPopup.getInstance().isShowing());
        assertEquals(1, ItemTooltip.instance.itemId);
        tap(device, ItemTooltip.instance.buyButton);
        device.waitFor(400);
        assertEquals(2, serverItem(1).getStock());
        assertFalse(ItemListPanel.instance.isShowing());
    }

    @Test
    public void f_autoTogglesTheFirstBandAndHomeCloses() throws Exception {
        Device device = open();
        device.shot("/tmp/trade-buttons.png");
        DrawArea auto = Device.find(App.getInstance().getString(R.string.OK));
        tap(device, auto);
        device.waitFor(100);
        assertFalse(TradeWindow.INSTANCE.autoMode);
        assertEquals(App.getInstance().getString(R.string.OL), Device.text(TradeWindow.INSTANCE.autoPlayButton));
        tap(device, TradeWindow.INSTANCE.autoPlayButton);
        device.waitFor(100);
        assertTrue(TradeWindow.INSTANCE.autoMode);


        java.lang.reflect.Field home = TradeWindow.class.getDeclaredField("turnSound");
        home.setAccessible(true);
        tap(device, (DrawArea) home.get(TradeWindow.INSTANCE));
        device.waitFor(200);
        assertFalse(TradeWindow.INSTANCE.isShowing());
        assertEquals(0, TradeWindow.INSTANCE.entries.size());
    }

    @Test
    public void g_everyFifteenSecondsTheTimerAsksForTheUpdate() throws Exception {
        // a new activity: the frame loop the first one posted ended with its test
        device = null;
        Device device = open();
        // every 15 s the timer asks for the update (13315): the feed shows its notice
        device.waitFor(15500);
        assertTrue(entry(11) != null);
        assertEquals(1, TradeWindow.INSTANCE.setup.getItems().size());
        device.shot("/tmp/trade-feed.png");
    }
}
