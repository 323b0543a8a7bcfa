package app.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ItemListPageHudTest {
    /** From the start, with only what the sign-in sends: the hint slot (84), then the trade page's (6). */
    static Device open() throws Exception {
        // Unlike ItemListPageTest.open, no state is handed over: the page shows only what the
        // sign-in sent.
        Device device = HudTest.signedIn();
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        // Slot 6 is looked up in SkillBar's ids, not the action bar's.
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 6));
        device.waitFor(200);
        return device;
    }

    @Test
    public void theHudOpensTheTradePageAfterSignIn() throws Exception {
        Device device = open();
        device.shot("/tmp/j24-trade-hud.png");
        assertTrue(ItemListPage.INSTANCE.isShowing());
        assertEquals(3, ItemListPage.INSTANCE.itemList.getTabCount());
    }

    /** A card of the hero dragged onto another asks to compare; the confirm sends 8292, the stand-in
     *  swaps the two in the hero, and the page shows them swapped (8194: the hero's accessory slots). */
    @Test
    public void aSwapOfTheHerosCardsShowsOnThePage() throws Exception {
        Device device = open();
        List<DrawArea> slots = ItemListPageTest.itemSlots();
        // This is the swap's starting point: the first slot holds equip-1.
        assertEquals("equip-1", ItemListPageTest.gear(slots.get(0)));
        device.drag(slots.get(0).getBounds().centerX(), slots.get(0).getBounds().centerY(),
                slots.get(1).getBounds().centerX(), slots.get(1).getBounds().centerY());
        device.waitFor(100);
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        device.shot("/tmp/i33-trade-swap.png");
        // On the server side, the hero unit's first card now holds equip-2.
        assertEquals("equip-2", GameServer.start().world.accounts.get(0).player.getUnitOp().getUnit().getCards()[0].getEquipment().getName());
        // The same slot views are read after the swap, so the page updated them in place.
        assertEquals("equip-2", ItemListPageTest.gear(slots.get(0)));
        assertEquals("equip-1", ItemListPageTest.gear(slots.get(1)));
    }
}
