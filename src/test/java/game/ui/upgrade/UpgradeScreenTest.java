package game.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.overlay.view.DrawArea;
import app.shop2.ShopPanelTest;
import app.state.GameDataManager;
import app.ui.arena.ArenaScreen;
import com.game.app.Launcher.Device;
import game.cache.BitmapCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {
    /** The middles of the buy and level-up buttons, which the screen places there. */
    static final int[] BUY = {43, 113}, LEVEL_UP = {133, 113};
    private Device device;

    static void tapAt(Device device, int[] at) throws InterruptedException {
        device.tap(at[0], at[1]);
        device.waitFor(300);
    }

    private void tap(DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
        device.waitFor(300);
    }

    /** As a player opens it: the side menu's hub (15), scrolled to its end, and the chest's button (38). */
    static void open(Device device) throws Exception {
        ShopPanelTest.openEntry(device, 11);
    }

    private static int gold() {
        return GameDataManager.INSTANCE.getPlayerData().getGold();
    }

    @Test
    public void opensAndEachButtonDoesItsJob() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.player.setGold(1200);
        device = Device.start();
        device.waitFor(200);
        UpgradeScreen screen = UpgradeScreen.INSTANCE;

        // Opening: the upgrade (13824) and its state (13826).
        open(device);
        assertNotNull(Device.find("upgrade-1 3Ln"));
        assertEquals("Mq40%", screen.levelLabel.getText());
        assertEquals("Mr12Ms", screen.statLabel.getText());
        assertEquals("Mt2.5Mu", screen.statsPanel.title.getText());
        assertEquals(800, screen.goldCounter.getValue());
        assertFalse(screen.statsPanel.isVisible());
        assertFalse(screen.autoCheck.isEnabled());
        // The back button shows its icon (decor 1025), not the plain box of a button without art.
        Bitmap icon = BitmapCache.getDecor(1025);
        Rect back = screen.backButton.getBounds();
        int left = back.left + (back.width() - icon.getWidth()) / 2, top = back.top + (back.height() - icon.getHeight()) / 2;
        assertEquals(icon.getPixel(3, 3), device.shot().getPixel(left + 3, top + 3));

        // Info (13833): the stats rows.
        tap(screen.backButton);
        assertTrue(screen.statsPanel.isVisible());
        assertEquals("stat-1", screen.statsPanel.nameLabels[0].getText());
        assertEquals("12.5%", screen.statsPanel.valueLabels[0].getText());
        device.shot("/tmp/upgrade.png");

        // Buy (13832): a gem for the cost in gold; the auto button comes on.
        tapAt(device, BUY);
        assertEquals(1000, gold());
        assertEquals(1, screen.gemCounter.getValue());
        assertTrue(screen.autoCheck.isEnabled());

        // Auto (13835): the gem buys 20 percent.
        tap(screen.autoCheck);
        device.waitFor(300);
        assertEquals("Mq60%", screen.levelLabel.getText());
        assertEquals(0, account.upgrade.getGems());
        assertFalse(screen.autoCheck.isEnabled());

        // Level up (13827): 500 gold a try; the first slot succeeds, the second fails.
        tapAt(device, LEVEL_UP);
        assertTrue(Device.toasts().contains("Mj"));
        assertEquals("Mq80%", screen.levelLabel.getText());
        assertEquals(500, gold());
        tapAt(device, LEVEL_UP);
        assertTrue(Device.toasts().contains("Mk"));
        assertEquals("Mq80%", screen.levelLabel.getText());
        assertEquals(0, gold());
        assertEquals(80, account.upgrade.getPercent());
    }
}
