package app.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;

import model.shop.ShopInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    /** Opens the shop from the HUD (the hint slot, the card trade page, its back button); the HUD's
     *  mail handlers fill it from the stand-in's replies. The gems (55999) and crystals (100) came
     *  with the player's state after sign-in. */
    @Test
    public void shopPollsUpgradesTapsASlotAndResets() throws Exception {
        Device device = HudTest.signedIn();
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 6));
        device.tap("QM");
        device.waitFor(300);
        ShopInventory server = GameServer.start().world.accounts.get(0).cardShop;
        device.shot("/tmp/shop3-shop.png");
        assertTrue(ShopPage.INSTANCE.isShowing());
        // Before any unlock, the first upgrade slot is already unlocked.
        assertEquals(1, ((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[0].getPainter()).unlocked ? 1 : 0);
        device.tap("Ut");
        device.waitFor(300);
        // After the "Ut" tap, the server records 3 unlocked slots.
        assertEquals(3, server.getUnlocked());
        assertTrue(((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[1].getPainter()).unlocked);

        // An unlocked slot's tap asks for its reward (16405) when the gems pay its price (8000), which
        // the stand-in takes; the upgrade (16409) when they reach 40000, which it takes too.
        Rect slot = ShopPage.INSTANCE.upgradeSlots[0].getBounds();
        GameServer.start().received.clear();
        device.tap(slot.centerX(), slot.centerY());
        device.waitFor(300);
        // The reward costs 8000 gems: 55999 - 8000 = 47999.
        assertEquals(47999, GameDataManager.INSTANCE.getPlayerData().getGems());
        device.tap("Ur");
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(16405));
        assertEquals(1, server.getCards()[0].getLevel());
        // The upgrade takes another 40000: 47999 - 40000 = 7999.
        assertEquals(7999, GameDataManager.INSTANCE.getPlayerData().getGems());
        // 7999 gems pay for neither
        GameServer.start().received.clear();
        // 7999 is below both prices, so neither request is sent and the "Us" toast shows.
        device.tap("Ur");
        device.tap(slot.centerX(), slot.centerY());
        device.waitFor(300);
        assertTrue(Device.toasts().contains("Us"));
        assertFalse(GameServer.start().received.contains(16409));
        assertFalse(GameServer.start().received.contains(16405));

        // Reset (16414, after the confirm) takes the 100 crystals and locks the slots again; with
        // none left it is refused.
        device.tap("Uu");
        device.waitFor(200);
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        // The reset returns the server to 0 unlocked slots, and the page locks slot 0.
        assertEquals(0, server.getUnlocked());
        assertFalse(((ShopPage.SlotDrawable) ShopPage.INSTANCE.upgradeSlots[0].getPainter()).unlocked);
        // The first reset spent all 100 crystals, so this one is refused with "Uv".
        device.tap("Uu");
        device.waitFor(200);
        assertTrue(Device.toasts().contains("Uv"));
    }

    /** The shop's back button opens the home page, which asks for the trade rows (16418, answered
     *  by 16419); a row's button sends 16418 again. */
    @Test
    public void homePageTradeRows() throws Exception {
        // Opening via ItemListPageTest.open loads the account's cardShop and cardTrade data.
        Device device = ItemListPageTest.open();
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        device.tap("QM");
        device.waitFor(300);
        device.tap("aeh");
        device.waitFor(300);
        device.shot("/tmp/shop3-home.png");
        assertTrue(HomePage.INSTANCE.isShowing());
        // The account counts 16418 requests: one for opening the home page and one more for the
        // row's button.
        assertEquals(1, account.trades);
        assertTrue(Device.texts(HomePage.INSTANCE).containsAll(java.util.List.of("trade-1", "trade-2")));
        device.tap("Ur");
        device.waitFor(300);
        assertEquals(2, account.trades);
    }
}
