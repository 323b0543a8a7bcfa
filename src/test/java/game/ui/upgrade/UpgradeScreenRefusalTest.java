package game.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.overlay.view.DrawArea;
import app.state.GameDataManager;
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
    /** The middles of the buy and level-up buttons, which the screen places there. */
    private static final int[] BUY = {43, 113}, LEVEL_UP = {133, 113};
    private Device device;

    private void tapAt(int[] at) throws InterruptedException {
        device.tap(at[0], at[1]);
        device.waitFor(300);
    }

    private void tap(DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
        device.waitFor(300);
    }

    /** As the action menu's case 38 opens it. */
    private void open() throws InterruptedException {
        UpgradeScreen.INSTANCE.reset();
        UpgradeScreen.INSTANCE.setPosition(0, 0, 0);
        UpgradeScreen.INSTANCE.show();
        App.getInstance().getNetwork().send(Message2.create((short) 13824));
        device.waitFor(300);
    }

    private static int gold() {
        return GameDataManager.INSTANCE.getPlayerData().getGold();
    }

    @Test
    public void levelUpNeedsGoldAndAFullUpgradeClosesThePanels() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.player.setGold(400);
        account.upgrade.setGems(1);
        device = Device.start();
        device.waitFor(200);
        UpgradeScreen screen = UpgradeScreen.INSTANCE;
        open();

        // Under 500 gold a level up is refused and nothing is sent.
        tapAt(LEVEL_UP);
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
        tapAt(LEVEL_UP);
        assertNotNull(Device.find("Mh"));
        device.shot("/tmp/upgrade-max.png");
    }
}
