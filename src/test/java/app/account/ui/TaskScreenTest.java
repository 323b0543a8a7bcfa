/*
 * Exercises the five tabs of the task screen under Robolectric. Each test starts a game server,
 * signs in the first account and opens the screen through open(). Helpers tap a view at the centre
 * of its bounds, type into the field that opened and end its batch edit, and reach panels and
 * cells through the tab container or through reflection. Each tap that sends a request is followed
 * by a wait, and then the test checks both the server's account objects and the screen's rows,
 * labels and counters.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.overlay.TextView2;
import app.ui.tip.TipPopup;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import protocol.task.TaskEntry;
import server.GameServer;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {
    GameServer.Account account;
    Device device;

    /** Signs in with a role and opens the screen as the action menu's case 88 does. */
    void open() throws Exception {
        account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        device = Device.start();
        device.waitFor(200);
        // each test starts the game again, and the screen may still be open from the one before
        if (TaskScreen.INSTANCE.isShowing()) {
            TaskScreen.INSTANCE.hide();
        }
        TaskScreen.INSTANCE.open();
        device.waitFor(400);
        assertTrue(TaskScreen.INSTANCE.isShowing());
    }

    void tap(DrawArea view) throws InterruptedException {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    /**
     * Types into the field the tapped input opened. Under Robolectric the field's batch edit does not
     * end in onEndBatchEdit (no input method is bound), so the test ends it as the keyboard would.
     */
    void type(String text) throws InterruptedException {
        device.waitFor(100);
        device.type(text);
        device.field.onEndBatchEdit();
    }

    void tab(int index) throws InterruptedException {
        tap(TaskScreen.INSTANCE.tabs.getHeadView(index));
        device.waitFor(400);
    }

    /**
     * The cast fails with ClassCastException unless the tab's body is a TaskListPanel; tabs 0 and
     * 1 are read this way.
     */
    DrawArea[] rows(int tab) {
        return ((TaskScreen.TaskListPanel) TaskScreen.INSTANCE.tabs.getBodyView(tab)).list.getChildren();
    }

    /** The text a tab head (a TextView2) shows. */
    static String text(TextView2 view) throws ReflectiveOperationException {
        // The shown text is a private field of TextView2, read by reflection, so renaming that
        // field breaks these checks.
        Field text = TextView2.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(view);
    }

    TaskScreen.ActionPanel binding() {
        // Index 3 is fixed by the screen's tab order; that tab's body is the binding ActionPanel.
        return (TaskScreen.ActionPanel) TaskScreen.INSTANCE.tabs.getBodyView(3);
    }

    @Test
    public void statusListClaimsARow() throws Exception {
        open();
        device.shot("/tmp/i17-status.png");
        assertEquals(0, TaskScreen.INSTANCE.tabs.getSelectedIndex());
        DrawArea[] rows = rows(0);
        assertEquals(3, rows.length);
        TaskScreen.TaskRow second = (TaskScreen.TaskRow) rows[1];
        assertEquals("status-2", Device.text(second.countLabel));
        assertTrue(second.actionButton.isVisible());

        tap(second.actionButton);
        device.waitFor(400);
        // The claim works as in the bind window: the second status row goes to 2 and the server's
        // states read {2, 2, 0}.
        assertTrue(Arrays.equals(new byte[] {2, 2, 0}, account.statusList.getStates()));
        second = (TaskScreen.TaskRow) rows(0)[1];
        assertFalse(second.actionButton.isVisible());
        assertEquals("abP", Device.text(second.statusLabel));
        assertEquals("abS", text(TaskScreen.INSTANCE.tabHeads[0]));
    }

    @Test
    public void tasksClaimAndARefusedClaimCancels() throws Exception {
        open();
        tab(1);
        device.shot("/tmp/i17-tasks.png");
        assertEquals(3, rows(1).length);
        // Two of the three tasks start claimable, so the counter reads 2 before any claim.
        assertEquals(2, TaskScreen.INSTANCE.claimableCount);
        TaskScreen.TaskRow first = (TaskScreen.TaskRow) rows(1)[0];
        assertEquals("task-1", first.nameLabel.getText());
        assertEquals(2, first.rewardIcons.length);
        // a reward icon shows its item's name in the tip popup
        tap(first.rewardIcons[0]);
        device.waitFor(100);
        assertNotNull(Device.find("reward-item-401"));
        TipPopup.getInstance().hide();

        tap(first.actionButton);
        device.waitFor(400);
        // State 0 means claimed in TaskEntry's coding; the claimed row leaves the list (3 rows to
        // 2) and the counter drops to 1.
        assertEquals(0, account.tasks.getTasks()[0].getState());
        assertEquals(2, rows(1).length);
        assertEquals(1, TaskScreen.INSTANCE.claimableCount);
        assertNotNull(Device.find("abO"));
        device.tap("\u5173\u95ed");

        // the server no longer counts task-3 claimable: it answers 14083, the row goes as cancelled
        TaskEntry third = account.tasks.getTasks()[2];
        // State 3 (expired) on the server's copy of task-3 makes the next claim of that row fail,
        // leaving only a task that is not claimable, so the counter ends at 0.
        third.setState((byte) 3);
        tap(((TaskScreen.TaskRow) rows(1)[1]).actionButton);
        device.waitFor(400);
        assertTrue(Device.toasts().contains("abQ"));
        assertEquals(1, rows(1).length);
        assertEquals(0, TaskScreen.INSTANCE.claimableCount);
        assertEquals("abM", text(((TaskScreen.TaskListPanel) TaskScreen.INSTANCE.tabs.getBodyView(1)).header));
        assertNull(TaskScreen.INSTANCE.selectedRow);
    }

    @Test
    public void codeBindsOnlySeventeenDigits() throws Exception {
        open();
        tab(2);
        tap(TaskScreen.INSTANCE.codeInput);
        // Sixteen digits, one short, bring the same refusal toast as in the bind window and leave
        // boundCode empty.
        type("1234567890123456");
        device.tap("aeL");
        device.waitFor(300);
        device.shot("/tmp/i17-code.png");
        assertTrue(Device.toasts().contains("afw"));
        assertEquals("", account.boundCode);

        tap(TaskScreen.INSTANCE.codeInput);
        type("12345678901234567");
        device.tap("aeL");
        device.waitFor(300);
        assertEquals("12345678901234567", account.boundCode);
    }

    @Test
    public void bindingConfirmsShowsDetailAndRecordsEntersAnAccountAndUsesACell() throws Exception {
        open();
        tab(3);
        device.shot("/tmp/i17-binding.png");
        TaskScreen.ActionPanel panel = binding();
        // The binding tab starts with an empty icon text and two level groups from the binding
        // data.
        assertEquals("", panel.icon.getText());
        assertEquals(2, TaskScreen.INSTANCE.groupTabs.getTabCount());

        device.tap("UA");
        device.waitFor(400);
        assertEquals("code-10001", panel.icon.getText());
        assertFalse(panel.confirmButton.isVisible());

        device.tap("UB");
        device.waitFor(400);
        device.shot("/tmp/i17-detail.png");
        // The detail text opens in MainMenu, which the test closes with unregister before the next
        // tap; the records list below is handled the same way with ListMenu.
        assertTrue(MainMenu.instance.isShowing());
        assertEquals("binding-detail", Device.text(MainMenu.instance.label));
        MainMenu.instance.unregister();

        device.tap("UC");
        device.waitFor(400);
        device.shot("/tmp/i17-records.png");
        assertTrue(ListMenu.instance.isShowing());
        assertTrue(Device.texts(ListMenu.instance).containsAll(Arrays.asList("record-1", "record-2")));
        ListMenu.instance.unregister();
        device.waitFor(100);

        tap(panel.statusText);
        // Text typed after tapping statusText is sent when cancelButton is tapped; the server
        // keeps it as the binding's account and the button hides.
        type("friend-1");
        tap(panel.cancelButton);
        device.waitFor(400);
        assertEquals("friend-1", account.binding.getAccount());
        assertFalse(panel.cancelButton.isVisible());

        // detail 1 is in both groups: the used cell gets 16907, the other group's 16908
        TaskScreen.ItemCell cell = (TaskScreen.ItemCell) cells(0)[0];
        assertTrue(cell.actionButton.isVisible());
        tap(cell.actionButton);
        device.waitFor(400);
        // State 2 means used in TaskDetail's coding; both the used cell and the matching cell in
        // group 1 then show abP.
        assertEquals(2, account.binding.getGroups()[0].getDetails()[0].getState());
        assertFalse(cell.actionButton.isVisible());
        assertEquals("abP", Device.text(cell.statusLabel));
        assertEquals("abP", Device.text(((TaskScreen.ItemCell) cells(1)[0]).statusLabel));
    }

    DrawArea[] cells(int group) throws Exception {
        // getField finds only public fields, so each group body must declare list as public for
        // this lookup to work.
        java.lang.reflect.Field list = TaskScreen.INSTANCE.groupTabs.getBodyView(group).getClass().getField("list");
        return ((app.overlay.Container) list.get(TaskScreen.INSTANCE.groupTabs.getBodyView(group))).getChildren();
    }

    @Test
    public void rewardsTabListsAndClaims() throws Exception {
        open();
        tab(4);
        device.shot("/tmp/i17-rewards.png");
        assertEquals(4, TaskScreen.INSTANCE.tabs.getSelectedIndex());
        assertEquals("rewards-summary", TaskScreen.INSTANCE.infoPanel.infoText.getText());
        DrawArea[] rows = TaskScreen.INSTANCE.infoPanel.taskList.list.getChildren();
        assertEquals(2, rows.length);
        TaskScreen.TaskRow first = (TaskScreen.TaskRow) rows[0];
        tap(first.actionButton);
        device.waitFor(400);
        // Claiming the first reward sets its server state to 0, claimed in TaskEntry's coding, and
        // the row hides its button and shows abP.
        assertEquals(0, account.rewards.getEntries()[0].getState());
        assertFalse(first.actionButton.isVisible());
        assertEquals("abP", Device.text(first.statusLabel));
    }
}
