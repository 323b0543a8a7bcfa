package app.ui.formation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SkillBar;
import app.index.Annotation;
import app.overlay.TextView2;
import app.overlay.view.DrawArea;

import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;

import game.ui.formation.FormationWindow;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FormationWindowTest {
    private static void tap(Device device, DrawArea view) throws InterruptedException {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    /** The text a TextView2 shows (it has no getter). */
    private static String text(TextView2 view) throws ReflectiveOperationException {
        // Read by reflection because TextView2 keeps its text in a private field.
        Field text = TextView2.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(view);
    }

    private static Annotation serverHero() throws Exception {
        // The server's view of the hero, used to check what the equip stored.
        return GameServer.start().world.accounts.get(0).player.getUnitOp().getUnit();
    }

    /** Opened from the HUD's hint bar (84, then 3). Its summary shows the capacity of the player's
     *  state and the name of its item of type 9 (the item bag sent after sign-in). */
    @Test
    public void showsTheSlotsAndTheEquipButtonAssignsThePickedLine() throws Exception {
        Device device = HudTest.signedIn();
        // Each tap finds its slot by id in the bar's id table, not by position.
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 84));
        HudTest.tap(device, HudTest.slot(SkillBar.instance, SkillBar.ids, 3));
        FormationDialog dialog = FormationWindow.INSTANCE.dialog;
        // The 20 is the state's capacity.
        assertEquals("Ru20Si", dialog.summaryLabel.getText());
        assertEquals("afAitem-9QQ", dialog.assignLabel.getText());

        // one tab a unit (the hero and the two the sign-in adds); the hero's six slots: five cards, the empty one hidden
        assertEquals(3, dialog.slotList.getTabCount());
        FormationDialog.SlotList list = (FormationDialog.SlotList) dialog.slotList.getBodyView(0);
        assertEquals("equip-1", list.rows[0].nameLabel.getText());
        assertTrue(list.rows[3].isVisible());
        assertFalse(list.rows[4].isVisible());
        // The empty slot keeps its row, hidden and with no card.
        assertNull(list.rows[4].card);

        // a slot row shows its card in the detail panel
        tap(device, list.rows[0]);
        device.waitFor(100);
        device.shot("/tmp/formation.png");
        // Row 0 holds card 1.
        assertEquals(1, dialog.detailPanel.selectedCard.getId());
        assertTrue(text(dialog.detailPanel.nameLabel).contains("equip-1"));
        assertEquals("SKILL_NAMES0" + 3 + "TYPE_NAMES3" + 1, text(dialog.detailPanel.statLabels[0]));
        String line = FormationDialog.tabLabels[1] + App.getInstance().getString(R.string.QW);
        assertEquals(line, text(dialog.detailPanel.statLabels[1]));

        // pick the second line, equip: 8340 refreshes the slots, 8339 confirms
        tap(device, dialog.detailPanel.scrollList.getChildAt(1));
        // The second option is line index 1.
        tap(device, dialog.detailPanel.equipButton);
        device.waitFor(300);
        device.shot("/tmp/formation-equipped.png");
        assertEquals(1, serverHero().getCardById((byte) 1).getEquipment().getStats().getSkillIds()[1]);
        assertEquals("SKILL_NAMES1" + 1 + "TYPE_NAMES3" + 0, text(dialog.detailPanel.statLabels[1]));
        // The QP toast is the confirmation that 8339 brings.
        assertTrue(Device.toasts().contains(App.getInstance().getString(R.string.QP)));

        // a card without skill lines shows the three fixed lines
        tap(device, list.rows[2]);
        device.waitFor(100);
        assertEquals(App.getInstance().getString(R.string.QX), text(dialog.detailPanel.statLabels[0]));
        assertEquals(App.getInstance().getString(R.string.Ra), text(dialog.detailPanel.statLabels[2]));

        // the fourth option names no line of a three-line card: the slots refresh, nothing changes
        tap(device, list.rows[1]);
        tap(device, dialog.detailPanel.scrollList.getChildAt(3));
        // The toast count is taken before the tap to show that no confirmation follows.
        int toasts = Device.toasts().size();
        tap(device, dialog.detailPanel.equipButton);
        device.waitFor(300);
        assertEquals(-1, serverHero().getCardById((byte) 2).getEquipment().getStats().getSkillIds()[2]);
        assertEquals(toasts, Device.toasts().size());

        // closing through the corner button, as action 3 toggles it
        tap(device, FormationWindow.INSTANCE.getCornerButton());
        // No wait: closing needs no server reply.
        assertFalse(FormationWindow.INSTANCE.isShowing());
    }
}
