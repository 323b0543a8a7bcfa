/*
 * Drives the HUD's hint slot (84) on a Robolectric device against a started GameServer, checking
 * that the SkillBar it opens fits the 800-pixel-wide screen and that three of its slots each open
 * their screen. The test sets the first account's role before the device starts, then calls open
 * once per target. Each round taps slot 84 again, since tapping a bar slot closes the tip popup.
 * It hides the opened screen at the end so the next round starts from the HUD.
 */
package app.dungeon.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.overlay.AttachableView;
import app.skill.SkillPanel;
import app.ui.screen.EquipmentScreen;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import game.ui.character.SkillTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HintBarTest {
    /** The hint bar (84) holds the skills (13), the equipment (28) and the skill tree (31), which no
     *  other path opens; it shows all nine of its slots on the screen, and each opens its screen. */
    @Test
    public void theHintBarOpensSkillsEquipmentAndSkillTree() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        // Gives sign-in and the HUD time to appear before the first slot is looked up and tapped.
        device.waitFor(300);
        open(device, 13, SkillPanel.instance, "/tmp/j24-skills.png");
        open(device, 28, EquipmentScreen.instance, "/tmp/j24-equipment.png");
        open(device, 31, SkillTree.INSTANCE, "/tmp/j24-skilltree.png");
    }

    private static void open(Device device, int id, AttachableView screen, String shot) throws Exception {
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        // 9 * 74 + 15 = 681: nine slots of 74 each plus 15, so a hidden slot would narrow the bar,
        // as the eight-slot help bar (607) shows.
        assertEquals(9 * 74 + 15, SkillBar.instance.getWidth());
        assertTrue(SkillBar.instance.getBounds().left >= 0);
        assertTrue(SkillBar.instance.getBounds().right <= 800);
        // Every round writes the same path, so only the last round's picture of the bar is kept.
        device.shot("/tmp/j24-hint.png");
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, id));
        device.waitFor(100);
        device.shot(shot);
        assertTrue(screen.isShowing());
        assertFalse(TipPopup.getInstance().isShowing());
        // Closing the screen leaves the HUD's action bar reachable for the next round's tap on
        // slot 84.
        screen.hide();
        device.waitFor(100);
    }
}
