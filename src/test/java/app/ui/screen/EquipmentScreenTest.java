/*
 * Tests the equipment shop screen, opened from the HUD through the shared HudTest helpers. open
 * gives the server account 500 gems, signs in, hides the screen and taps the HUD slots that open
 * it. One test buys the first slot and checks the server lock mask, the gem cost and the disabled
 * button, then the level-gated refresh that clears the mask. The other test checks that a buy is
 * refused without changing the server when gems or gold fall short.
 */
package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EquipmentScreenTest {
    static void tap(Device device, DrawArea view) throws Exception {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    /** Opens the shop from the HUD (the hint slot, then 28); it asks for the goods (8230) and 8320
     *  fills the slots. The player's gems come with its state after sign-in: this account holds 500.
     *  The tests share the game: each starts with the shop closed. */
    static Device open() throws Exception {
        // Set on the server before sign-in, so the client's gem count comes from this value.
        GameServer.start().world.accounts.get(0).state.setGems(500);
        Device device = HudTest.signedIn();
        EquipmentScreen.instance.hide();
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 28));
        device.waitFor(300);
        return device;
    }

    @Test
    public void showsTheGoodsAndBuysOne() throws Exception {
        Device device = open();
        device.shot("/tmp/equipment.png");
        EquipmentScreen screen = EquipmentScreen.instance;
        assertEquals("equip-101", screen.slots[0].countLabel.getText());
        assertEquals("equip-102x1", screen.slots[1].countLabel.getText());
        assertEquals("aez600", screen.slots[5].priceLabel.getText());
        assertEquals("row-1", Device.text(screen.rows[0]));
        // The fourth row has no text.
        assertEquals("", Device.text(screen.rows[3]));
        assertTrue(screen.timer.getText().length() > 0);

        int gems = GameDataManager.INSTANCE.getPlayerData().getGems();
        tap(device, screen.slots[0].actionButton);
        device.waitFor(300);
        // Mask value 1 means slot 0 is bought; the client's gems drop by 100.
        assertEquals(1, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertEquals(gems - 100, GameDataManager.INSTANCE.getPlayerData().getGems());
        assertFalse(screen.slots[0].actionButton.isEnabled());
        assertTrue(screen.slots[1].actionButton.isEnabled());

        // Refresh: under level 50 it only says so; from 50 it asks, then 8322 brings the goods back.
        GameDataManager.INSTANCE.getPlayerData().setLevel(5);
        // Below level 50 the tap shows aew, which is dismissed by its button; at level 60 the same
        // tap asks with aex, and confirming sends the refresh.
        tap(device, Device.find("aev"));
        assertNotNull(Device.find("aew"));
        device.tap("\u5173\u95ed");
        GameDataManager.INSTANCE.getPlayerData().setLevel(60);
        tap(device, Device.find("aev"));
        assertNotNull(Device.find("aex"));
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        // The refresh clears the mask, so slot 0 can be bought again.
        assertEquals(0, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertTrue(screen.slots[0].actionButton.isEnabled());
    }

    @Test
    public void aBuyWithoutGoldOrEnoughGemsIsRefused() throws Exception {
        Device device = open();
        EquipmentScreen screen = EquipmentScreen.instance;
        // The mask before the refused attempts; it must be unchanged at the end.
        byte locked = GameServer.start().world.accounts.get(0).equipmentShop.getLockMask();

        // Slot 5's price label ends in 600, more than the 500 gems given in open, so adZ is shown.
        tap(device, screen.slots[5].actionButton);
        assertTrue(Device.toasts().contains("adZ"));
        int gold = GameDataManager.INSTANCE.getPlayerData().getGold();
        // With gold at 0, slot 1 is refused with adY; gold is put back afterwards because the
        // player data is shared.
        GameDataManager.INSTANCE.getPlayerData().setGold(0);
        tap(device, screen.slots[1].actionButton);
        assertTrue(Device.toasts().contains("adY"));
        GameDataManager.INSTANCE.getPlayerData().setGold(gold);
        device.waitFor(300);
        assertEquals(locked, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertTrue(screen.slots[1].actionButton.isEnabled());
    }
}
