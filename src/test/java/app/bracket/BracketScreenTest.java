/*
 * Drives the tournament bracket screen in Robolectric, along with the player entries overlay (this
 * package's ResultScreen) and the match report screen. The data comes from the in-process
 * GameServer's world bracket. All three screens are singletons, and closeAll shuts them after
 * every test, so each test starts by signing in and opening the bracket itself. Tests tap round
 * headers, name labels and report buttons at the centre of their bounds, then check visibility and
 * label texts.
 */
package app.bracket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import com.google.gson.Gson;

import app.dungeon.hud.HudTest;
import app.overlay.Container;
import app.overlay.view.DrawArea;
import app.shop2.ShopPanelTest;
import com.game.result.GameScreen;
import model.tournament.Bracket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BracketScreenTest {
    private static Device device;

    /** Starts the game with a role (the first start signs in; later ones find the game signed in). */
    private static void start() throws Exception {
        device = HudTest.signedIn();
    }

    /** Opens the bracket as ActionHandler's case 79 does, and waits for its reply. */
    private static void openBracket() throws Exception {
        BracketScreen.instance.open();
        device.waitFor(300);
    }

    private static void tap(DrawArea view) throws InterruptedException {
        // Unlike BoardTest.tap it does not wait, so callers wait when the screen needs time to
        // respond.
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    private static int rows() {
        // Child 3 of the overlay is the container of entry rows, so this depends on the overlay's
        // child order.
        return ((Container) ResultScreen.instance.getChildren()[3]).getChildren().length;
    }

    @After
    public void closeAll() {
        // Runs even when a test fails, so the next test does not find these singletons still open.
        ResultScreen.instance.unregister();
        MatchResultScreen.instance.dismiss();
        BracketScreen.instance.dismiss();
    }

    @Test
    public void showsTheRoundsAndTheWinner() throws Exception {
        start();
        openBracket();
        device.shot("target/bracket-final.png");

        BracketScreen screen = BracketScreen.instance;
        assertTrue(screen.isShowing());
        // A full bracket shows all four round headers and opens on the first tab.
        for (int i = 0; i < 4; i++) {
            assertTrue(screen.headers[i].isVisible());
        }
        assertEquals(0, screen.roundContainer.getSelectedIndex());
        assertEquals("player-1", screen.roundPanels[0].playerLabels[0].getText());
        assertEquals("player-9", screen.roundPanels[0].playerLabels[1].getText());
        assertEquals("2:0", screen.roundPanels[0].resultLabel.getText());
        assertTrue(screen.roundPanels[0].reportButton.isVisible());
        // Body view 4 is the winner tab, which lists only the winner.
        assertEquals(Arrays.asList("player-1"), Device.texts(screen.roundContainer.getBodyView(4)));

        tap(screen.headers[3]);
        device.waitFor(100);
        device.shot("target/bracket-round16.png");
        assertEquals(3, screen.roundContainer.getSelectedIndex());
        // Slot 7 of the last round is a bye: its second name is a single space, and slot names
        // carry a leading space.
        BracketScreen.MatchSlot bye = screen.roundPanels[3].slots[7];
        assertEquals(" player-15", bye.nameLabels[0].getText());
        assertEquals(" ", bye.nameLabels[1].getText());
        assertEquals(" 2:0", screen.roundPanels[3].slots[0].scoreLabel.getText());
        screen.dismiss();
    }

    /** Opened through the HUD's hub (its entry 79), the bracket is where a battle result returns to. */
    @Test
    public void aBattleResultReturnsToTheBracket() throws Exception {
        start();
        // Entry 9 of the hub opens the bracket and makes it the active result screen, the one a
        // battle result returns to.
        ShopPanelTest.openEntry(device, 9);
        assertTrue(com.game.result.ResultScreen.activeScreen == BracketScreen.instance);
        GameScreen.showResult(GameServer.start().world.accounts.get(0).battleResult);
        device.waitFor(1200);
        // The battle result hides the bracket without closing it, and the tap on the result closes
        // it again.
        assertFalse(BracketScreen.instance.isVisible());
        device.tap(400, 400);
        device.waitFor(1200);
        device.shot("/tmp/bracket-result.png");
        // The fully qualified name is the result screen from com.game.result, not this package's
        // ResultScreen.
        assertFalse(com.game.result.ResultScreen.instance.isRegistered());
        assertTrue(BracketScreen.instance.isShowing());
        assertTrue(BracketScreen.instance.isVisible());
    }

    @Test
    public void aPlayersNameOpensTheirEntriesAndBackClosesThem() throws Exception {
        start();
        openBracket();
        tap(BracketScreen.instance.roundPanels[0].playerLabels[1]);
        assertTrue(ResultScreen.instance.isShowing());
        device.waitFor(300);
        device.shot("target/bracket-player.png");

        assertTrue(Device.texts(ResultScreen.instance).toString(),
                Device.texts(ResultScreen.instance).containsAll(Arrays.asList("player-9", "title-9", "unit-1", "unit-3", "300")));
        // Player 9's overlay lists three entry rows.
        assertEquals(3, rows());

        // Child 0 of the overlay holds the back button as its second child.
        tap(((Container) ResultScreen.instance.getChildren()[0]).getChildren()[1]);
        assertFalse(ResultScreen.instance.isShowing());
        BracketScreen.instance.dismiss();
    }

    @Test
    public void aReportButtonShowsThatMatch() throws Exception {
        start();
        openBracket();
        tap(BracketScreen.instance.roundPanels[0].reportButton);
        device.waitFor(100);
        device.shot("target/bracket-report.png");
        assertTrue(MatchResultScreen.instance.isShowing());
        // The report lists both names, "VS" and the score in that order.
        assertEquals(Arrays.asList("player-1", "player-9", "VS", "2:0"), Device.texts(MatchResultScreen.instance));
        assertEquals(-256, MatchResultScreen.instance.nameLabels[0].getTextColor());
        MatchResultScreen.instance.dismiss();

        // Dismissing the report leaves the bracket open, and the bracket is opened again before a
        // second round is chosen.
        openBracket();
        tap(BracketScreen.instance.headers[2]);
        device.waitFor(100);
        tap(BracketScreen.instance.roundPanels[2].slots[3].reportButton);
        device.waitFor(100);
        assertEquals("player-13", MatchResultScreen.instance.nameLabels[0].getText());
        assertEquals("player-15", MatchResultScreen.instance.nameLabels[1].getText());
        MatchResultScreen.instance.dismiss();
    }

    @Test
    public void aByeHasNoPlayerToOpen() throws Exception {
        start();
        openBracket();
        tap(BracketScreen.instance.headers[3]);
        device.waitFor(100);
        // The bye's second label is blank, so tapping it opens no overlay.
        tap(BracketScreen.instance.roundPanels[3].slots[7].nameLabels[1]);
        assertFalse(ResultScreen.instance.isShowing());
        BracketScreen.instance.dismiss();
    }

    @Test
    public void aPlayerWithoutEntriesKeepsThePlaceholderRow() throws Exception {
        start();
        openBracket();
        tap(BracketScreen.instance.headers[3]);
        device.waitFor(100);
        // Player 15 has no entries, so the overlay shows one placeholder row with that string.
        tap(BracketScreen.instance.roundPanels[3].slots[7].nameLabels[0]);
        device.waitFor(300);
        assertTrue(ResultScreen.instance.isShowing());
        assertEquals(1, rows());
        assertTrue(Device.texts(ResultScreen.instance).contains(App.get().getString(R.string.Sm)));
        ResultScreen.instance.unregister();
        BracketScreen.instance.dismiss();
    }

    @Test
    public void aBracketWithoutRoundsShowsTheWinnerTab() throws Exception {
        start();
        Bracket full = GameServer.start().world.bracket;
        // A bracket whose JSON has a mask of 2, no rounds and a blank winner name replaces the
        // server's bracket for this test only.
        GameServer.start().world.bracket = new Gson().fromJson("{\"mask\":2,\"winnerName\":\" \"}", Bracket.class);
        try {
            openBracket();
            // Without rounds the screen opens on tab 4, the winner tab, with every round header
            // hidden.
            assertEquals(4, BracketScreen.instance.roundContainer.getSelectedIndex());
            for (int i = 0; i < 4; i++) {
                assertFalse(BracketScreen.instance.headers[i].isVisible());
            }
        } finally {
            // Restored in finally so later tests see the full bracket even if an assertion fails.
            GameServer.start().world.bracket = full;
            BracketScreen.instance.dismiss();
        }
    }

    @Test
    public void withoutAPlayerTheOverlayCloses() throws Exception {
        start();
        // The overlay is registered directly, without a player tap, so that a refresh with null
        // data has a shown overlay to close.
        ResultScreen.instance.registerNow();
        ResultScreen.instance.setData(null);
        ResultScreen.instance.refresh();
        assertFalse(ResultScreen.instance.isShowing());
        assertNull(ResultScreen.instance.data);
    }
}
