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
        // the button lies below the screen (the slot panel overflows its 80 percent), so it is clicked as a tap would
        IxtaTroScreen.INSTANCE.secondaryButton.performClick();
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
}
