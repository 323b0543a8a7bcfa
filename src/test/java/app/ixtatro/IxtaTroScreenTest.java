/*
 * Opens IxtaTroScreen through the HUD after signing in, and checks what it shows from the first
 * account's prizeEvent on the server. It also checks how taps on a row, the join text, the first
 * win and the corner act on the screen and the server. Before each test, open copies the account's
 * prizeEvent from GameServer.load() back into the running server, since tests can change it (join
 * sets the mode, a claim the nested steps). Without that copy, the outcome would depend on test
 * order. The world helper reads the live server record so assertions see the server's side after a
 * tap.
 */
package app.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.overlay.view.DrawArea;
import app.section.FlaggedRecord;
import app.dungeon.hud.HudTest;
import app.shop2.ShopPanelTest;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class IxtaTroScreenTest {
    /** Signs in with a role, resets the stand-in's event and opens the screen through the HUD: the hub (15), its entry 102. */
    static Device open() throws Exception {
        GameServer server = GameServer.start();
        server.world.accounts.get(0).prizeEvent = GameServer.load().accounts.get(0).prizeEvent;
        Device device = HudTest.signedIn();
        // A screen left open by an earlier test is hidden first, so the new open starts from the
        // HUD.
        if (IxtaTroScreen.INSTANCE.isShowing()) {
            IxtaTroScreen.INSTANCE.hide();
            device.waitFor(300);
        }
        ShopPanelTest.openEntry(device, 10);
        return device;
    }

    static FlaggedRecord world() throws Exception {
        return GameServer.start().world.accounts.get(0).prizeEvent;
    }

    /**
     * Taps the view's centre without a wait; callers wait where a reply is needed.
     */
    static void tap(Device device, DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    @Test
    public void opensWithTheRoundTopThreeRowsAndWins() throws Exception {
        Device device = open();
        device.shot("/tmp/ixtatro.png");
        IxtaTroScreen s = IxtaTroScreen.INSTANCE;
        assertTrue(s.isShowing());
        // endsWith is used because the labels carry text before the value.
        assertTrue(s.numberLabel.getText().endsWith("3"));
        assertTrue(s.amountLabel.getText().endsWith("5000"));
        assertTrue(s.countLabel.getText().endsWith("12"));
        // The countdown runs the hour the stand-in gives (in milliseconds).
        assertTrue(s.countdownBar.getText(), s.countdownBar.getText().matches("1:00:00|59:5\\d"));
        assertTrue(Device.texts(s.rewardsText).toString(), Device.texts(s.rewardsText).toString().contains("100"));
        // The first place sits in the middle slot, with second place left and third place right.
        assertTrue(Device.texts(s.slots[1]).toString(), Device.texts(s.slots[1]).contains("top-1"));
        assertTrue(Device.texts(s.slots[0]).contains("top-2"));
        assertTrue(Device.texts(s.slots[2]).contains("top-3"));
        assertEquals(2, s.historyList.getChildCount());
        assertTrue(Device.texts(s.historyList).contains("row-2"));
        assertTrue(s.firstResultLabel.getText().endsWith("rival-7"));
        assertTrue(s.secondResultLabel.getText().endsWith("rival-8"));
        // The button stays disabled until joining; the join test shows it enabled once the mode is
        // 1.
        assertFalse(s.secondaryButton.isEnabled());
    }

    @Test
    public void aPrizeRowSendsItsEntryAndTheNoticeShows() throws Exception {
        Device device = open();
        IxtaTroScreen s = IxtaTroScreen.INSTANCE;
        // Taps the view found by its text, then waits for the server's reply before reading the
        // toasts.
        device.tap("row-2");
        device.waitFor(300);
        assertTrue(Device.toasts().toString(), Device.toasts().contains("row-2"));
    }

    @Test
    public void joiningEnablesTheTree() throws Exception {
        Device device = open();
        IxtaTroScreen s = IxtaTroScreen.INSTANCE;
        device.tap("Uc");
        device.waitFor(300);
        // The join is checked on the server side through the live account record.
        assertEquals(1, world().getMode());
        assertTrue(s.secondaryButton.isEnabled());
        assertEquals("Pq", s.statusLabel.getText());
    }

    @Test
    public void aWinClaimsItsValueOnce() throws Exception {
        Device device = open();
        IxtaTroScreen s = IxtaTroScreen.INSTANCE;
        tap(device, s.firstResultLabel);
        device.waitFor(300);
        // After the claim, the server's first nested record reads step 0 and the second step 4,
        // and the toast repeats the label's text.
        assertEquals(0, world().getNested()[0].getStep());
        assertEquals(4, world().getNested()[1].getStep());
        assertTrue(Device.toasts().toString(), Device.toasts().contains(s.firstResultLabel.getText()));
    }

    @Test
    public void theCornerButtonCloses() throws Exception {
        Device device = open();
        // Taps the top-right corner of the 800-pixel-wide screen, 24 pixels in from both edges.
        device.tap(800 - 24, 24);
        device.waitFor(100);
        assertFalse(IxtaTroScreen.INSTANCE.isShowing());
    }
}
