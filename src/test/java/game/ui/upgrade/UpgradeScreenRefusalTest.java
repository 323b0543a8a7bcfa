package game.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ui.arena.ArenaScreen;
import com.game.app.App;
import com.game.app.Launcher.Device;
import engine.core.net.Message2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
/** The upgrade screen's refusals, in a JVM of their own: the player's gold is another. */
public class UpgradeScreenRefusalTest {
    private Device device;

    @Test
    public void levelUpNeedsGoldAndAFullUpgradeClosesThePanels() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.player.setGold(400);
        account.upgrade.setGems(1);
        device = Device.start();
        device.waitFor(200);
        UpgradeScreen screen = UpgradeScreen.INSTANCE;
        UpgradeScreenTest.open(device);

        // Under 500 gold a level up is refused and nothing is sent.
        UpgradeScreenTest.tapAt(device, UpgradeScreenTest.LEVEL_UP);
        assertTrue(Device.toasts().contains("Mi"));
        assertEquals("Mq40%", screen.levelLabel.getText());
        assertEquals(0, account.upgradeTries);

        // At 100 percent the server closes the panel set (13830) and level up is refused.
        account.upgrade.setPercent((byte) 80);
        ArenaScreen.INSTANCE.show();
        device.waitFor(200);
        assertTrue(ArenaScreen.INSTANCE.isShowing());
        App.getInstance().getNetwork().send(Message2.create((short) 13835));
        device.waitFor(300);
        assertFalse(ArenaScreen.INSTANCE.isShowing());
        assertEquals("Mq100%", screen.levelLabel.getText());
        assertTrue(screen.maxed);
        UpgradeScreenTest.tapAt(device, UpgradeScreenTest.LEVEL_UP);
        assertNotNull(Device.find("Mh"));
        device.shot("/tmp/upgrade-max.png");
    }
}
