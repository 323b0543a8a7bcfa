/*
 * Exercises DungeonController through taps on a Robolectric device against a started GameServer,
 * checking its cards, zone tabs, entry lists, count labels and toasts against the server's
 * account. The tests run in name order and share the controller singleton, the server's world and
 * the static pendingRewards list. Only the first test sets the role, and the second starts from
 * what the first leaves: no active target after the release. The third lowers the primary count to
 * 1 and hides then shows the screen so it reloads. Taps on local choices are asserted at once,
 * while server round trips get a waitFor.
 */
package app.dungeon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.overlay.view.DrawArea;
import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import com.game.result.RewardDisplay;
import game.data.reward.RewardItem;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DungeonControllerTest {
    /**
     * Taps the view's centre without waiting; callers add a waitFor only where a server reply must
     * arrive first.
     */
    private static void tap(Device device, DrawArea view) throws InterruptedException {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    /**
     * Resolves the resource through the App instance, so toast checks compare against exactly the
     * text the app produces.
     */
    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    @Test
    public void a_fillsJoinsStartsAndReleases() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        DungeonController screen = DungeonController.instance;
        screen.show();
        device.waitFor(300);
        device.shot("/tmp/dungeon.png");

        // 8345: three unit cards, the first chosen; the counts
        assertEquals(3, screen.cardList.getWidgets().size());
        assertEquals(1, screen.selectedUnit.getId());
        assertEquals("2", screen.countLabels[0].getText());
        assertEquals("1", screen.countLabels[1].getText());

        // choosing a card chooses its unit
        DungeonController.UnitCard second = (DungeonController.UnitCard) screen.cardList.getWidgets().get(1);
        // Choosing a card needs no server reply: the selection is asserted right after the tap,
        // with no wait.
        tap(device, second);
        assertSame(second, screen.selectedCard);
        assertEquals(2, screen.selectedUnit.getId());

        // a tab joins its zone (8346 -> 8347): the zone's targets
        tap(device, screen.tabs.getHeadView(0));
        device.waitFor(300);
        assertEquals(2, screen.entryLists[0].getWidgets().size());
        // The flag is cleared once the zone's reply has been handled.
        assertFalse(screen.joinPending);

        // start (8348 -> 8350, 8354, 8362): an own target, one count spent
        tap(device, screen.startButton);
        device.waitFor(300);
        device.shot("/tmp/dungeon-start.png");
        assertEquals(4, screen.activeTarget.getId());
        assertTrue(Device.toasts().contains(text(R.string.Xh)));
        // The zone's list grows from 2 to 3 because the started target joins it.
        assertEquals(3, screen.entryLists[0].getWidgets().size());
        assertEquals("1", screen.countLabels[0].getText());
        // The label and the server agree: the count of 2 shown before the start drops by one to 1
        // on both sides.
        assertEquals(1, GameServer.start().world.accounts.get(0).dungeon.getPrimaryCount());

        // with a target, taking another one is refused
        DungeonController.ActionEntry first = (DungeonController.ActionEntry) screen.entryLists[0].getWidgets().get(0);
        // The refusal toast is checked with no wait, so it comes without a server round trip.
        tap(device, first.confirmButton);
        assertTrue(Device.toasts().contains(text(R.string.Xl)));

        // release (8357 -> 8358)
        tap(device, screen.releaseButton);
        device.waitFor(300);
        assertNull(screen.activeTarget);
        assertTrue(Device.toasts().contains(text(R.string.Xj)));
    }

    @Test
    public void b_opensTakesFlagsCollectsAndResets() throws Exception {
        Device device = Device.start();
        DungeonController screen = DungeonController.instance;
        screen.show();
        device.waitFor(300);

        // open a target by its number (8356 -> 8351)
        // (Device.type does not reach the input under Robolectric: the field has no input
        // connection, so its onEndBatchEdit never runs; the text is put as it would put it.)
        tap(device, screen.panel.inputField);
        screen.panel.inputField.input.setText("3");
        tap(device, screen.panel.openButton);
        device.waitFor(300);
        assertEquals("target-3 3", screen.panel.resultLabel.getText());

        // take another's target in zone 2 (8349 -> 8350)
        tap(device, screen.tabs.getHeadView(1));
        device.waitFor(300);
        assertEquals(1, screen.entryLists[1].getWidgets().size());
        // Zone 2 holds one entry, someone else's, and confirming it makes target 3 the active one.
        tap(device, ((DungeonController.ActionEntry) screen.entryLists[1].getWidgets().get(0)).confirmButton);
        device.waitFor(300);
        assertEquals(3, screen.activeTarget.getId());
        assertTrue(Device.toasts().contains(text(R.string.Xi)));
        // Hidden for another's target; later, for an own target, the same button is tapped.
        assertFalse(screen.flagButton.isVisible());

        // info on it (8360 -> 8351)
        tap(device, screen.panel.infoButton);
        device.waitFor(300);
        assertEquals("target-3 3", screen.panel.resultLabel.getText());

        // reset (8359 -> 24578, 8361): the target is over
        tap(device, screen.resetButton);
        device.waitFor(300);
        assertNull(screen.activeTarget);
        assertTrue(Device.toasts().contains(text(R.string.Xk)));

        // an own target taken down (8353 -> 8354, 8353)
        tap(device, screen.startButton);
        device.waitFor(300);
        // The tab for zone 2 is still selected, so the own target started here joins that list (1
        // to 2), and taking it down returns it to 1.
        assertEquals(2, screen.entryLists[1].getWidgets().size());
        tap(device, screen.flagButton);
        device.waitFor(300);
        assertNull(screen.activeTarget);
        assertEquals(1, screen.entryLists[1].getWidgets().size());
        assertTrue(Device.toasts().contains(text(R.string.WO)));

        // collect (8355 -> 8362, 8363): the waiting reward shows
        DungeonController.pendingRewards.add(new RewardItem(601, 5));
        tap(device, screen.collectButton);
        device.waitFor(300);
        device.shot("/tmp/dungeon-reward.png");
        assertTrue(RewardDisplay.instance.isShowing());
        assertTrue(Device.texts(RewardDisplay.instance).contains("5"));
        assertTrue(DungeonController.pendingRewards.isEmpty());
        assertEquals("0", screen.countLabels[1].getText());
        // Tapping the reward display closes it, leaving no overlay for the next test.
        tap(device, RewardDisplay.instance);
        assertFalse(RewardDisplay.instance.isShowing());
    }

    @Test
    public void c_refusesWhatTheCountsAndTheTargetForbid() throws Exception {
        // Set before the device starts, so the screen reads a primary count of 1.
        GameServer.start().world.accounts.get(0).dungeon.setPrimaryCount((byte) 1);
        Device device = Device.start();
        DungeonController screen = DungeonController.instance;
        // The singleton may still be showing from the previous test; hide then show forces it to
        // reload with the new count.
        screen.hide();
        screen.show();
        device.waitFor(300);

        // nothing left to collect
        tap(device, screen.collectButton);
        assertTrue(Device.toasts().contains(text(R.string.WQ)));

        // an unavailable unit cannot join
        tap(device, screen.cardList.getWidgets().get(2));
        tap(device, screen.claimButton);
        assertTrue(Device.toasts().contains(text(R.string.WR)));

        // with a target, another tab is refused and the tab stays
        tap(device, screen.cardList.getWidgets().get(0));
        tap(device, screen.tabs.getHeadView(0));
        device.waitFor(300);
        tap(device, screen.startButton);
        device.waitFor(300);
        // The start above made an active target, so switching to the third tab is refused and
        // index 0 stays selected.
        tap(device, screen.tabs.getHeadView(2));
        assertTrue(Device.toasts().contains(text(R.string.WU)));
        assertEquals(0, screen.tabs.getSelectedIndex());

        // no count left to claim with
        assertEquals("0", screen.countLabels[0].getText());
        tap(device, screen.claimButton);
        assertTrue(Device.toasts().contains(text(R.string.WS)));
    }
}
