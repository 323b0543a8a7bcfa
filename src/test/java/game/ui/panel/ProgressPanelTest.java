/*
 * Attaches ProgressPanel to the top overlay layer by hand and drives it with ProgressUpdate
 * objects pushed from the server. An update for an active task copies its remaining count into the
 * panel's task and marks it complete. An inactive update hides the panel, and with no task set the
 * update changes nothing shown. The panel's close button sends a cancel that leaves the account's
 * progress inactive with no remaining count.
 */
package game.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.index.ProgressUpdate;
import app.overlay.EffectManager;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;
import engine.core.net.Message2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/**
 * Nothing in the first commit shows the panel or gives it a task, so the tests put it on the top
 * layer and call setProgress. The server's 8302 goes out with the reply to a request the player's
 * tap sends: drawing a name in role creation (8202).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressPanelTest {
    /**
     * These are set by start(), which each test calls before anything else.
     */
    GameServer server;
    GameServer.Account account;
    Device device;
    ProgressPanel panel;

    void start() throws Exception {
        server = GameServer.start();
        account = server.world.accounts.get(0);
        // An empty role keeps the device in role creation, where the tap in receive has a name
        // button to hit.
        account.role = "";
        device = Device.start();
        panel = ProgressPanel.instance;
        panel.setVisible(true);
        EffectManager.getInstance(EffectManager.Layer.top).addChild(panel);
        device.waitFor(100);
    }

    @After
    public void detach() {
        // Removing the panel after each test keeps it from staying attached to the top layer.
        EffectManager.getInstance(EffectManager.Layer.top).removeChild(panel);
    }

    static ProgressUpdate task(int remaining, boolean active) {
        ProgressUpdate task = new ProgressUpdate();
        task.setRemaining(remaining);
        task.setActive(active);
        return task;
    }

    /** The server sends the update unasked; the player's next request brings it. */
    void receive(ProgressUpdate update) throws Exception {
        Message2 message = Message2.create((short) 8302);
        message.write(update);
        server.push(message);
        // The 300 ms wait after the tap lets the reply carrying the pushed update arrive and be
        // handled before any assertion.
        device.tap(540, 262);
        device.waitFor(300);
    }

    @Test
    public void anUpdateFillsTheTaskAndCancelSends8303() throws Exception {
        start();
        // Uses the progress stored in a fresh GameServer.load(), so the pushed update carries the
        // server's saved values.
        account.progress = GameServer.load().accounts.get(0).progress;
        ProgressUpdate task = task(60, true);
        panel.setProgress(task);

        receive(account.progress);
        // The task's 60 remaining becomes 30, the count taken from the loaded progress.
        assertEquals(30, task.getRemaining());
        assertTrue(Device.texts(panel).contains("30QF"));
        assertTrue(panel.isComplete());
        device.shot("/tmp/progress.png");

        // The close button is the panel's first child.
        DrawArea close = panel.getChildren()[0];
        device.tap(close.getBounds().centerX(), close.getBounds().centerY());
        device.waitFor(300);
        assertFalse(panel.isVisible());
        assertTrue(account.progress.hasActive());
        assertFalse(account.progress.isActive());
        assertFalse(account.progress.hasRemaining());
    }

    @Test
    public void anInactiveUpdateHidesThePanelAndWithoutATaskNothingHappens() throws Exception {
        start();
        panel.setProgress(task(20, true));
        receive(task(10, false));
        assertFalse(panel.isVisible());
        assertFalse(panel.isComplete());

        panel.setVisible(true);
        panel.setProgress(null);
        receive(task(7, true));
        assertFalse(Device.texts(panel).contains("7QF"));

        // Keeping the reference shows that cancel with no task does not replace the account's
        // progress on the server.
        ProgressUpdate before = account.progress;
        panel.cancel();
        device.waitFor(300);
        assertSame(before, account.progress);
    }
}
