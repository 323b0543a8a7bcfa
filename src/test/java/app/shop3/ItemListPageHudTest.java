package app.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ItemListPageHudTest {
    /** From the start, with only what the sign-in sends: the hint slot (84), then the trade page's (6). */
    @Test
    public void theHudOpensTheTradePageAfterSignIn() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(300);
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 6));
        device.waitFor(200);
        device.shot("/tmp/j24-trade-hud.png");
        assertTrue(ItemListPage.INSTANCE.isShowing());
        assertEquals(3, ItemListPage.INSTANCE.itemList.getTabCount());
    }
}
