package game.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
/** The upgrade screen's refusals, in a JVM of their own: the player's gold is another. */
public class UpgradeScreenRefusalTest {
    private Device device;

    @Test
    public void levelUpNeedsGoldAndAFullUpgradeClosesTheScreen() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        // 400 gold is under the 500 a level-up try costs but covers one 200-gold gem, so the buy
        // below still goes through.
        account.player.setGold(400);
        account.upgrade.setPercent((byte) 80);
        device = Device.start();
        device.waitFor(200);
        UpgradeScreen screen = UpgradeScreen.INSTANCE;
        UpgradeScreenTest.open(device);
        assertTrue(screen.isShowing());

        // Under 500 gold a level up is refused and nothing is sent.
        UpgradeScreenTest.tapAt(device, UpgradeScreenTest.LEVEL_UP);
        assertTrue(Device.toasts().contains("Mi"));
        assertEquals("Mq80%", screen.levelLabel.getText());
        assertEquals(0, account.upgradeTries);

        // A gem (200 gold) and its sure 20 percent make 100: the server closes the screens (13830).
        UpgradeScreenTest.tapAt(device, UpgradeScreenTest.BUY);
        device.tap(screen.autoCheck.getBounds().centerX(), screen.autoCheck.getBounds().centerY());
        // device.tap does not wait the way tapAt does, so the screen gets its 300 ms here before
        // anything is checked.
        device.waitFor(300);
        device.shot("/tmp/upgrade-max.png");
        assertEquals(100, account.upgrade.getPercent());
        assertTrue(screen.maxed);
        assertFalse(screen.isShowing());
    }
}
