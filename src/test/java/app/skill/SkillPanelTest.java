/*
 * Robolectric tests that drive the skill panel against the first account of the running GameServer
 * world. They tap controls by their text or by the centre of their bounds, then check both the
 * panel's widgets and the account's server-side skill fields. The running world is shared by every
 * test, so open() first puts the account's skill fields back to those of a freshly loaded world
 * and clears leftover popups and pages. Each tap is followed by a wait so the client's request and
 * the reply it handles land before the assertions run.
 */
package app.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.data.SkillItem;
import app.overlay.view.DrawArea;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SkillPanelTest {
    /**
     * Set by open() and read by the tests to check or alter the server's state directly, bypassing
     * the client.
     */
    private static GameServer.Account account;

    /** Signs in with a role and opens the panel (ActionHandler case 13) on the world of world.json. */
    private static Device open() throws Exception {
        account = GameServer.start().world.accounts.get(0);
        // A second, freshly loaded world whose first account still holds the starting skill data,
        // unlike the running one that earlier tests changed.
        GameServer.Account fresh = GameServer.load().accounts.get(0);
        account.role = "hero";
        // Pointing the running account at the fresh fields undoes earlier tests' edits, such as a
        // count set to 0 or items removed from the list.
        account.skills = fresh.skills;
        account.skillList = fresh.skillList;
        account.skillFeed = fresh.skillFeed;
        Device device = Device.start();
        device.waitFor(200);
        // A detail or info popup left showing by an earlier test would otherwise take the taps
        // meant for the panel.
        TipPopup.getInstance().close();
        // The list page stays null until the list has been opened once.
        if (SkillPanel.instance.listPage != null) {
            SkillPanel.instance.listPage.hide();
        }
        // Hiding before opening makes open() start from a closed panel, so it asks the server
        // again.
        SkillPanel.instance.hide();
        SkillPanel.instance.open();
        device.waitFor(400);
        return device;
    }

    private static void tap(Device device, DrawArea view) throws InterruptedException {
        // Taps the centre of the view's bounds, for views that have no text to tap by.
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    private static List<String> records() {
        // The record texts in the order shown; new records appear at the head, so "record-2" comes
        // before "record-1".
        return Device.texts(SkillPanel.instance.recordList);
    }

    @Test
    public void showsTheCardsTheBarAndTheRecords() throws Exception {
        Device device = open();
        device.shot("/tmp/skill-open.png");

        SkillPanel panel = SkillPanel.instance;
        assertEquals("skill-1", panel.cells[0].line1.getText());
        assertEquals("skill-4", panel.cells[3].line1.getText());
        // Entries 3 to 6 of the first cell's texts; subList's end index is exclusive, so four
        // values.
        assertEquals(Arrays.asList("adq:500", "acH:10", "acI:20", "acJ:30"), Device.texts(panel.cells[0]).subList(3, 7));
        assertTrue(panel.cells[0].frame.isVisible());
        assertFalse(panel.cells[1].frame.isVisible());
        assertFalse(panel.scoreBar.isFull());
        assertEquals("abY3abZ", panel.tipLabel.getText());
        assertEquals(Arrays.asList("record-2", "record-1"), records());

        // Closing and opening again asks once more.
        SkillPanel.instance.hide();
        SkillPanel.instance.open();
        device.waitFor(400);
        assertEquals("skill-1", panel.cells[0].line1.getText());
    }

    @Test
    public void aDrawFramesACardAndAFullBarAsksForItsBonus() throws Exception {
        Device device = open();
        SkillPanel panel = SkillPanel.instance;

        device.tap("acp");
        device.waitFor(400);
        // The tap leaves the tip label reading "abY2abZ" where it read "abY3abZ" on opening.
        assertEquals("abY2abZ", panel.tipLabel.getText());
        // Read from the server account, so it checks what the server recorded, not what the panel
        // shows.
        assertEquals(19, account.skills.getProgress());
        assertTrue(panel.cells[1].frame.isVisible());
        assertEquals("hero skill-2", records().get(0));

        // The bar fills: 8341 goes out once, and 8342 empties it and gives a draw.
        device.tap("abY2abZ");
        // A longer wait than the single-request taps, because two requests go out and each reply
        // must be handled.
        device.waitFor(600);
        device.shot("/tmp/skill-draw.png");
        assertTrue(panel.cells[2].frame.isVisible());
        assertFalse(panel.scoreBar.isFull());
        assertEquals("abY2abZ", panel.tipLabel.getText());
        // After the bonus the server's progress is back at 0, from 19 a moment before.
        assertEquals(0, account.skills.getProgress());
        // Two new records, newest first, ahead of the two the panel opened with.
        assertEquals(Arrays.asList("hero skill-3", "hero skill-2", "record-2", "record-1"), records());
    }

    @Test
    public void aDrawWithNoneLeftShowsTheTip() throws Exception {
        Device device = open();
        // With the server's count at 0 the request is refused: a toast shows and neither the
        // records nor the frames change.
        account.skills.setCount((short) 0);

        device.tap("acp");
        device.waitFor(400);
        assertTrue(Device.toasts().contains("acs"));
        assertEquals(Arrays.asList("record-2", "record-1"), records());
        assertFalse(SkillPanel.instance.cells[1].frame.isVisible());
    }

    @Test
    public void theListPageShowsTheItemsAndTheirButtonsTakeThemOff() throws Exception {
        Device device = open();
        SkillPanel panel = SkillPanel.instance;

        device.tap("acr");
        device.waitFor(400);
        assertTrue(panel.listPage.isShowing());
        // The freshly loaded list holds 5 items, one row each.
        assertEquals(5, panel.listPage.rows.length);
        assertEquals("skill-11", panel.listPage.rows[0].nameLabel.getText());
        device.shot("/tmp/skill-list.png");

        // The cell's own button.
        tap(device, panel.listPage.rows[0].useButton);
        device.waitFor(400);
        // The used row is hidden rather than removed from the rows array; the server's list drops
        // from 5 items to 4.
        assertFalse(panel.listPage.rows[0].isVisible());
        assertEquals(4, account.skillList.getPage().getItems()[0].length);

        // A tap on the cell shows its detail; the detail's button acts on that item.
        tap(device, panel.listPage.rows[1].nameLabel);
        device.waitFor(100);
        assertTrue(TipPopup.getInstance().isShowing());
        assertNotNull(Device.find("skill-12"));
        device.shot("/tmp/skill-detail.png");
        device.tap("acr");
        device.waitFor(400);
        assertFalse(TipPopup.getInstance().isShowing());
        assertFalse(panel.listPage.rows[1].isVisible());
        // A second use leaves 3 of the original 5 items on the server.
        assertEquals(3, account.skillList.getPage().getItems()[0].length);

        // Opening the list again shows what is left.
        panel.listPage.hide();
        device.tap("acr");
        device.waitFor(400);
        assertEquals(3, panel.listPage.rows.length);
        assertEquals("skill-13", panel.listPage.rows[0].nameLabel.getText());
    }

    @Test
    public void anItemNoLongerOnTheListShowsTheTip() throws Exception {
        Device device = open();
        SkillPanel panel = SkillPanel.instance;
        device.tap("acr");
        device.waitFor(400);
        // Emptying the server's list under the open page makes the next use a request for an item
        // the server no longer has.
        account.skillList.getPage().setItems(new SkillItem[][] {{}});

        tap(device, panel.listPage.rows[0].useButton);
        device.waitFor(400);
        assertTrue(Device.toasts().contains("acs"));
        // On the refusal the row stays visible.
        assertTrue(panel.listPage.rows[0].isVisible());
    }

    @Test
    public void aCardShowsItsInfoAndItsButtonClaimsAFramedCard() throws Exception {
        Device device = open();
        SkillPanel panel = SkillPanel.instance;

        // A tap on the card's first line opens the info panel inside the tip popup.
        tap(device, panel.cells[0].line1);
        device.waitFor(100);
        assertTrue(TipPopup.getInstance().isShowing());
        assertEquals("skill-1", panel.infoPanel.nameLabel.getText());
        assertEquals("1Si", panel.infoPanel.extraLabel.getText());
        device.shot("/tmp/skill-info.png");

        device.tap("aca");
        device.waitFor(400);
        assertFalse(TipPopup.getInstance().isShowing());
        assertFalse(panel.cells[0].frame.isVisible());
        assertEquals("hero skill-1", records().get(0));
        // The claim adds one item to the server's list, from 5 to 6.
        assertEquals(6, account.skillList.getPage().getItems()[0].length);

        // The card is no longer framed: the server refuses it.
        tap(device, panel.cells[0].line1);
        device.waitFor(100);
        device.tap("aca");
        device.waitFor(400);
        assertTrue(Device.toasts().contains("acs"));
        // The refused second claim leaves the server's list at 6.
        assertEquals(6, account.skillList.getPage().getItems()[0].length);
    }
}
