/*
 * Drives the arena screen end to end against an in-process game server. The server account gets a
 * role before the device starts, and the screen is then shown. The test checks that three entries
 * are listed and that tapping the first entry's action button moves its label from unit-11 to
 * unit-12. It also checks that the server's first new-unit count becomes 2 and that the corner
 * button closes the screen.
 */
package app.ui.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ArenaScreenTest {
    @Test
    public void listsTheUnitsAndAChallengeShowsTheNewCount() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        ArenaScreen.INSTANCE.show();
        device.waitFor(200);
        device.shot("/tmp/arena.png");

        assertEquals(3, ArenaScreen.instance.entryList.getWidgets().size());
        ArenaScreen.ArenaEntry first = (ArenaScreen.ArenaEntry) ArenaScreen.instance.entryList.getWidgets().get(0);
        assertTrue(first.nameLabel.getText().startsWith("unit-11"));
        device.tap(first.actionButton.getBounds().centerX(), first.actionButton.getBounds().centerY());
        device.waitFor(300);
        assertTrue(first.nameLabel.getText().startsWith("unit-12"));
        assertEquals(2, GameServer.start().world.accounts.get(0).player.getNewUnitInfos()[0].getCount());

        device.tap(ArenaScreen.INSTANCE.getCornerButton().getBounds().centerX(), ArenaScreen.INSTANCE.getCornerButton().getBounds().centerY());
        assertFalse(ArenaScreen.INSTANCE.isShowing());
    }
}
