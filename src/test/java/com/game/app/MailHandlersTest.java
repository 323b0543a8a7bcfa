package com.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import app.shop3.ShopPage;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;
import engine.core.net.Message2;
import model.shop.ShopInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MailHandlersTest {
    /** The card shop, opened from the HUD (the hint slot, the card trade page, its back button), is
     *  filled by the mail list handler (16404) and changed by the mail update handler (16408). */
    @Test
    public void theMailHandlersFillTheCardShop() throws Exception {
        Device device = HandlerTests.signedIn();
        // The trade page shows the player's items with their eight cards: hand them over as
        // ItemListPageTest does.
        Message2 state = Message2.create((short) 8256);
        state.write(GameServer.start().world.accounts.get(0).cardTrade);
        // The message is written and read in place and never sent. It only fills the player data
        // the trade page shows.
        state.read(GameDataManager.INSTANCE.getPlayerData());
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 6));
        device.tap("QM");
        device.waitFor(300);
        device.shot("/tmp/mail-shop.png");
        assertTrue(ShopPage.INSTANCE.isShowing());
        // The inventory is fetched once, before the update tap.
        ShopInventory inventory = (ShopInventory) HandlerTests.field(ShopPage.INSTANCE, ShopPage.class, "inventory");
        assertNotNull(inventory);
        // The card count matches the account's card shop, so the whole list arrived.
        assertEquals(GameServer.start().world.accounts.get(0).cardShop.getCards().length, inventory.getCards().length);
        device.tap("Ut");
        device.waitFor(300);
        // Checked on the object fetched before the tap, so the update handler must change that
        // inventory in place rather than replace it.
        assertEquals(3, inventory.getUnlocked());
    }
}
