package app.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.index.PlayerState;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;

import model.shop.ShopInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    /** Opens the shop from the trade page's back button; the HUD's mail handlers fill it from the
     *  stand-in's replies. */
    @Test
    public void shopPollsUpgradesTapsASlotAndResets() throws Exception {
        Device device = ItemListPageTest.open();
        ShopInventory server = GameServer.start().world.accounts.get(0).cardShop;
        device.tap("QM");
        device.waitFor(300);
        device.shot("/tmp/shop3-shop.png");
        assertTrue(ShopPage.INSTANCE.isShowing());
        assertEquals(1, ((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[0].getPainter()).unlocked ? 1 : 0);
        device.tap("Ut");
        device.waitFor(300);
        assertEquals(3, server.getUnlocked());
        assertTrue(((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[1].getPainter()).unlocked);
        device.tap("Ur");
        device.waitFor(300);
        assertEquals(1, server.getCards()[0].getLevel());

        // An unlocked slot's tap asks for its reward (16405) only when the gems pay its price.
        PlayerState player = GameDataManager.INSTANCE.getPlayerData();
        int gems = player.getGems();
        Rect slot = ShopPage.INSTANCE.upgradeSlots[0].getBounds();
        GameServer.start().received.clear();
        player.setGems(7999);
        device.tap(slot.centerX(), slot.centerY());
        device.waitFor(300);
        assertTrue(Device.toasts().contains("Us"));
        assertFalse(GameServer.start().received.contains(16405));
        player.setGems(gems);
        device.tap(slot.centerX(), slot.centerY());
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(16405));

        // Reset (16414, after the confirm) locks the slots again.
        device.tap("Uu");
        device.waitFor(200);
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        assertEquals(0, server.getUnlocked());
        assertFalse(((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[0].getPainter()).unlocked);
    }

    /** The shop's back button opens the home page, which asks for the trade rows (16418, answered
     *  by 16419); a row's button sends 16418 again. */
    @Test
    public void homePageTradeRows() throws Exception {
        Device device = ItemListPageTest.open();
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        device.tap("QM");
        device.waitFor(300);
        device.tap("aeh");
        device.waitFor(300);
        device.shot("/tmp/shop3-home.png");
        assertTrue(HomePage.INSTANCE.isShowing());
        assertEquals(1, account.trades);
        assertTrue(Device.texts(HomePage.INSTANCE).containsAll(java.util.List.of("trade-1", "trade-2")));
        device.tap("Ur");
        device.waitFor(300);
        assertEquals(2, account.trades);
    }
}
