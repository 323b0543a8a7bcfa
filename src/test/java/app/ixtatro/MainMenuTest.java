package app.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** The event screen with the player joined; its tree button opens the tree (17417/17418). */
    private static Device openTree() throws Exception {
        GameServer.start().world.accounts.get(0).prizeEvent = GameServer.load().accounts.get(0).prizeEvent;
        Device device = IxtaTroScreenTest.open();
        if (MainMenu.instance.isShowing()) {
            MainMenu.instance.unregister();
            device.waitFor(100);
        }
        device.tap("Uc");
        device.waitFor(300);
        IxtaTroScreenTest.tap(device, IxtaTroScreen.INSTANCE.secondaryButton);
        device.waitFor(400);
        return device;
    }

    @Test
    public void theTreeFillsItsSixteenSlots() throws Exception {
        Device device = openTree();
        device.shot("/tmp/ixtatro-tree.png");
        assertFalse(IxtaTroScreen.INSTANCE.isShowing());
        assertTrue(MainMenu.instance.isShowing());
        assertEquals("player-1", MainMenu.instance.cells[0].label.getText());
        assertEquals("player-16", MainMenu.instance.cells[15].label.getText());
        assertEquals("champion", MainMenu.instance.infoLabel.getText());
        assertTrue(MainMenu.instance.halves[0].button.isEnabled());
        assertFalse(MainMenu.instance.quads[0].button.isEnabled());
    }

    @Test
    public void aNodeOpensItsMatch() throws Exception {
        Device device = openTree();
        IxtaTroScreenTest.tap(device, MainMenu.instance.halves[0].button);
        device.waitFor(400);
        device.shot("/tmp/ixtatro-match.png");
        assertTrue(Rewards.instance.isShowing());
        assertTrue(Rewards.instance.textLabel.getText().startsWith("match-1"));
        assertTrue(Rewards.instance.textLabel.getText().contains("player-2"));
        Rewards.instance.hide();
    }

    @Test
    public void startOpensTheRanks() throws Exception {
        Device device = openTree();
        device.tap("PJ");
        device.waitFor(400);
        device.shot("/tmp/ixtatro-ranks.png");
        assertTrue(RankPanel.INSTANCE.isShowing());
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

    @Test
    public void helpOpensTheHelp() throws Exception {
        Device device = openTree();
        device.tap("PL");
        device.waitFor(200);
        assertTrue(HelpPanel.INSTANCE.isShowing());
        HelpPanel.INSTANCE.hide();
    }
}
