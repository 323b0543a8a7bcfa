/*
 * Robolectric UI tests open the tree menu from the event screen and check what its buttons open,
 * with the in-process game server behind them. openTree copies the event data from a freshly
 * loaded account into the running server's first account, then opens the event screen and taps
 * through to the tree. Some tests copy further fields the same way before calling openTree. The
 * screens are static singletons shared by all tests, so closeTheTree unregisters the menu after
 * each test, and each test unregisters any other panel it opened.
 */
package app.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** The event screen with the player joined; its tree button opens the tree (17417/17418). */
    private static Device openTree() throws Exception {
        // The field is set on the running world's first account before the device opens the
        // screen, so the screen is opened with it already in place.
        GameServer.start().world.accounts.get(0).prizeEvent = GameServer.load().accounts.get(0).prizeEvent;
        Device device = IxtaTroScreenTest.open();
        // Taps the control labelled Uc, then the event screen's secondary button. Each tap is
        // followed by a wait so the next screen is built before the caller checks it.
        device.tap("Uc");
        device.waitFor(300);
        IxtaTroScreenTest.tap(device, IxtaTroScreen.INSTANCE.secondaryButton);
        device.waitFor(400);
        return device;
    }

    /**
     * Runs after every test, so the shared MainMenu instance is not still registered when the next
     * test's openTree shows it again.
     */
    @After
    public void closeTheTree() {
        MainMenu.instance.unregister();
    }

    @Test
    public void theTreeFillsItsSixteenSlots() throws Exception {
        Device device = openTree();
        // Saves a screenshot for inspection; no assertion reads it.
        device.shot("/tmp/ixtatro-tree.png");
        assertFalse(IxtaTroScreen.INSTANCE.isShowing());
        assertTrue(MainMenu.instance.isShowing());
        // Cells 0 and 15 are the first and last of the sixteen, so both ends of the fill are
        // checked.
        assertEquals("player-1", MainMenu.instance.cells[0].label.getText());
        assertEquals("player-16", MainMenu.instance.cells[15].label.getText());
        assertEquals("champion", MainMenu.instance.infoLabel.getText());
        // With the loaded event data, the first halves button accepts taps and the first quads
        // button does not.
        assertTrue(MainMenu.instance.halves[0].button.isEnabled());
        assertFalse(MainMenu.instance.quads[0].button.isEnabled());
    }

    /** A node's button asks for the upgrade (17419/17420); a slot makes the confirm act (17421/17422), which sends 17423. */
    @Test
    public void aNodeOpensTheUpgradeWhoseConfirmSends17423() throws Exception {
        GameServer.start().world.accounts.get(0).prizeUpgrade = GameServer.load().accounts.get(0).prizeUpgrade;
        Device device = openTree();
        IxtaTroScreenTest.tap(device, MainMenu.instance.halves[0].button);
        device.waitFor(400);
        device.shot("/tmp/ixtatro-upgrade.png");
        assertTrue(UpgradePanel.instance.isShowing());
        assertEquals("left", UpgradePanel.instance.upgradeSlot.nameLabel.getText());
        assertEquals("right", UpgradePanel.instance.targetSlot.nameLabel.getText());
        // Confirm starts disabled and becomes enabled only after the upgrade slot's action button
        // is tapped.
        assertFalse(UpgradePanel.instance.confirmButton.isEnabled());
        IxtaTroScreenTest.tap(device, UpgradePanel.instance.upgradeSlot.actionButton);
        device.waitFor(400);
        assertTrue(UpgradePanel.instance.confirmButton.isEnabled());
        // The received log is cleared just before the confirm tap, so the contains check can only
        // pass because of this tap.
        GameServer.start().received.clear();
        IxtaTroScreenTest.tap(device, UpgradePanel.instance.confirmButton);
        device.waitFor(400);
        assertTrue(GameServer.start().received.contains(17423));
        assertEquals("upgrade-status", com.game.result.ResultScreen.instance.getTitle());
        // Once the request is sent, the slot's action button is hidden.
        assertFalse(UpgradePanel.instance.upgradeSlot.actionButton.isVisible());
        // The @After method only unregisters MainMenu, so this panel is unregistered here.
        UpgradePanel.instance.unregister();
    }

    @Test
    public void startOpensTheRanks() throws Exception {
        Device device = openTree();
        // Taps the control labelled PJ while the tree is showing.
        device.tap("PJ");
        device.waitFor(400);
        device.shot("/tmp/ixtatro-ranks.png");
        assertTrue(RankPanel.INSTANCE.isShowing());
        // The list of texts is the failure message, so a failing run shows what the panel did
        // contain.
        assertTrue(Device.texts(RankPanel.INSTANCE).toString(), Device.texts(RankPanel.INSTANCE).contains("rank-2"));
        RankPanel.INSTANCE.unregister();
    }

    @Test
    public void optionsOpenTheSummary() throws Exception {
        Device device = openTree();
        device.tap("PK");
        device.waitFor(400);
        device.shot("/tmp/ixtatro-summary.png");
        assertTrue(SummaryPanel.INSTANCE.isShowing());
        assertTrue(Device.texts(SummaryPanel.INSTANCE).contains("summary-2"));
        SummaryPanel.INSTANCE.unregister();
    }

    /** The help is the record list (17426/17427); its button acts once (17428/17429). */
    @Test
    public void helpOpensTheRecordListWhoseButtonActsOnce() throws Exception {
        // The records data must be on the server account before openTree for the record list to
        // show it.
        GameServer.start().world.accounts.get(0).prizeRecords = GameServer.load().accounts.get(0).prizeRecords;
        Device device = openTree();
        device.tap("PL");
        device.waitFor(400);
        device.shot("/tmp/ixtatro-records.png");
        assertTrue(RecordListPanel.instance.isShowing());
        assertTrue(Device.texts(RecordListPanel.instance).toString(), Device.texts(RecordListPanel.instance).contains("line-2"));
        assertTrue(RecordListPanel.instance.actionButton.isEnabled());
        IxtaTroScreenTest.tap(device, RecordListPanel.instance.actionButton);
        device.waitFor(400);
        // The mode is read from the server's account rather than the client. Mode 0 together with
        // the disabled button below is what acting once means here.
        assertEquals(0, GameServer.start().world.accounts.get(0).prizeRecords.getMode());
        assertFalse(RecordListPanel.instance.actionButton.isEnabled());
        RecordListPanel.instance.unregister();
    }
}
