/*
 * Exercises the reward screen against a started game server. Before each test, the first account's
 * level rewards are reset from GameServer.load(). The open() helper signs in, hides any screen
 * left showing, requests the reward list and opens the screen. The tests read the screen's fields,
 * some private ones through reflection, and compare the table the screen parsed with the one the
 * server keeps. They tap views at the centre of their bounds, covering range selection, claiming,
 * help and info, and closing and reopening.
 */
package game.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.entry.Entry;
import app.overlay.view.DrawArea;
import app.table.LayoutRecord;
import app.table.NestedRecord;
import app.table.RangeRecord;
import app.table.TableUpdate;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import com.game.result.Game;

import game.ui.ranking.RankingScreen;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RewardScreenTest {
    /** Signs in with a role (hero level 10), resets the stand-in's rewards and opens the screen as ActionHandler's case 101 does. */
    private static Device open() throws Exception {
        GameServer server = GameServer.start();
        server.world.accounts.get(0).role = "hero";
        // Copying the loaded level rewards undoes what earlier tests changed in the server's
        // world, such as a claimed progress or another selected index.
        server.world.accounts.get(0).levelRewards = GameServer.load().accounts.get(0).levelRewards;
        Device device = Device.start();
        device.waitFor(200);
        // A screen still showing from an earlier test is hidden first, so open() below starts from
        // a closed screen.
        if (RewardScreen.instance.isShowing()) {
            RewardScreen.instance.hide();
            device.waitFor(300);
        }
        RewardScreen.instance.requestRewardList();
        RewardScreen.instance.open();
        device.waitFor(400);
        return device;
    }

    /**
     * The server's own copy of the level rewards, read after taps to see what the screen sent or
     * changed there.
     */
    private static TableUpdate world() throws Exception {
        return GameServer.start().world.accounts.get(0).levelRewards;
    }

    private static DrawArea view(String field) throws Exception {
        Field f = RewardScreen.class.getDeclaredField(field);
        f.setAccessible(true);
        return (DrawArea) f.get(RewardScreen.instance);
    }

    /**
     * Taps the centre of the view's bounds, then waits 400 ms before the caller asserts.
     */
    private static void tap(Device device, DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
        device.waitFor(400);
    }

    private static List<String> texts() {
        return Device.texts(RewardScreen.instance);
    }

    @Test
    public void listsTheRangesAndShowsTheFirstOnesRewardsProgressAndRecords() throws Exception {
        Device device = open();
        device.shot("target/reward-open.png");

        assertEquals(2, RewardScreen.instance.rewardList.getChildren().length);
        assertTrue(texts().contains("Mf100OP"));
        assertTrue(texts().contains("item-300LV5"));
        assertTrue(texts().contains("note-1"));
        assertTrue(texts().contains("ZE40%"));
        assertTrue(texts().contains("LI3OP"));
        assertTrue(view("helpButton").isVisible());
        assertTrue(RewardScreen.instance.claimButton.isEnabled());
        assertTrue(Device.find("@{#ffffff00} Md @{#ffffffff}LP@{#fffbca90}rival-7@{#ff00ff00} LQ @{#ffffffff}LS") != null);
        // Once the screen has loaded, the game must no longer be waiting on the server.
        assertFalse(Game.isWaiting());
    }

    @Test
    public void theRecordsReadBackAsTheStandInWroteThem() throws Exception {
        open();
        TableUpdate sent = world();
        TableUpdate read = RewardScreen.instance.rewardData;
        // Each optional part must be present before it is compared with what the server holds.
        assertTrue(read.hasTaskProgress() && read.hasSelectedIndex() && read.hasLevelRanges());
        assertEquals(sent.getTaskProgress().getTotal(), read.getTaskProgress().getTotal());
        assertEquals(sent.getTaskProgress().getKind(), read.getTaskProgress().getKind());
        RangeRecord record = read.getTaskProgress().getItems()[1];
        assertEquals("rival-8", record.getStart().getName());
        assertFalse(record.isInclusive());
        assertEquals(4, record.getStep());
        NestedRecord range = read.getLevelRanges()[0];
        LayoutRecord layout = range.getNested();
        LayoutRecord sentLayout = sent.getLevelRanges()[0].getNested();
        assertEquals(sentLayout.getDuration(), layout.getDuration());
        assertEquals(sentLayout.getDepth(), layout.getDepth());
        Entry extra = layout.getExtras()[0];
        assertEquals(2, extra.getIndex());
        assertEquals(1, extra.getValue());
        assertEquals(2, layout.getChildren().length);
        // The second range carries no nested layout; only its scalar fields, 21 and note-2, are
        // checked.
        NestedRecord bare = read.getLevelRanges()[1];
        assertNull(bare.getNested());
        assertEquals(21, bare.getMajor());
        assertEquals("note-2", bare.getNote());
    }

    @Test
    public void choosingARangeOutsideTheHerosLevelShowsItsEmptyRewardsWithoutClaimControls() throws Exception {
        Device device = open();
        tap(device, RewardScreen.instance.rewardList.getChildren()[1]);
        device.shot("target/reward-range2.png");

        // Tapping row 1 sets the selected index on both the server and the screen. A range past
        // the hero's level hides the help, claim, record and info controls.
        assertEquals(1, world().getSelectedIndex());
        assertEquals(1, RewardScreen.instance.selectedIndex);
        assertTrue(texts().contains("Mf0OP"));
        assertTrue(texts().contains("note-2"));
        assertFalse(view("helpButton").isVisible());
        assertFalse(RewardScreen.instance.claimButton.isVisible());
        assertFalse(RewardScreen.instance.recordList.isVisible());
        assertFalse(RewardScreen.instance.infoButton.isVisible());

        tap(device, RewardScreen.instance.rewardList.getChildren()[0]);
        assertEquals(0, world().getSelectedIndex());
        assertTrue(texts().contains("Mf100OP"));
        assertTrue(view("helpButton").isVisible());
    }

    @Test
    public void claimingFillsTheProgressAndAFullProgressSendsNoClaim() throws Exception {
        Device device = open();
        tap(device, RewardScreen.instance.claimButton);
        // Claiming makes the server's progress kind 100; the screen shows 100 percent and disables
        // the claim button.
        assertEquals(100, world().getTaskProgress().getKind());
        assertTrue(texts().contains("ZE100%"));
        assertFalse(RewardScreen.instance.claimButton.isEnabled());

        // At 100 percent the claim only says so: nothing is sent.
        world().getTaskProgress().setKind((byte) 40);
        // Progress is set back to 40 on the server only. The listener is fired directly because
        // the button is disabled. With the screen still at 100 percent, the server's 40 stays
        // unchanged.
        new ClaimListener(RewardScreen.instance).onAction(new engine.core.event.Event());
        device.waitFor(400);
        assertEquals(40, world().getTaskProgress().getKind());
        assertFalse(RewardScreen.instance.claimButton.isEnabled());
    }

    @Test
    public void helpRefreshesTheRangeAndTheInfoButtonShowsTheExtraRewards() throws Exception {
        Device device = open();
        tap(device, view("helpButton"));
        assertTrue(texts().contains("note-1"));
        assertTrue(texts().contains("Mf100OP"));

        tap(device, RewardScreen.instance.infoButton);
        device.shot("target/reward-tip.png");
        assertTrue(TipPopup.getInstance().isShowing());
        assertTrue(Device.texts(TipPopup.getInstance()).contains("@{#FFFFFFFF}LN@{#fffeaa64}labels2@{#ff00ffff}1 @{#fffeaa64}"));
        tap(device, TipPopup.getInstance());
        assertFalse(TipPopup.getInstance().isShowing());
    }

    @Test
    public void aRecordIsAskedForOnceAndCloseSendsItsRequestAndLetsAReopenAskAgain() throws Exception {
        Device device = open();
        // The flag is set before the tap, so its reset to false shows that the record request was
        // answered.
        RankingScreen.refreshing = true;
        device.tap("LO");
        device.waitFor(400);
        assertFalse(Game.isWaiting());
        assertFalse(RankingScreen.refreshing);
        // Once asked for, record 1's step drops to 0 on both the server and the screen.
        assertEquals(0, world().getTaskProgress().getItems()[1].getStep());
        assertEquals(0, RewardScreen.instance.taskProgress.getItems()[1].getStep());

        // A record whose step is 0 sends nothing.
        RankingScreen.refreshing = true;
        device.tap("LO");
        device.waitFor(400);
        // With step 0 nothing is sent, so the flag set just above stays true.
        assertTrue(RankingScreen.refreshing);

        // The close control is the first child of the private rightColumn container.
        DrawArea close = ((app.overlay.Container) view("rightColumn")).getChildren()[0];
        tap(device, close);
        assertFalse(RewardScreen.instance.isShowing());
        // Closing drops the parsed data, so the reopen below must fetch it again to list two
        // ranges.
        assertNull(RewardScreen.instance.rewardData);

        RewardScreen.instance.requestRewardList();
        RewardScreen.instance.open();
        device.waitFor(400);
        assertTrue(RewardScreen.instance.rewardData != null);
        assertEquals(2, RewardScreen.instance.rewardList.getChildren().length);
    }
}
