/*
 * Drives the result screen through its close paths after sign-in. Each test shows a MatchResult
 * through GameScreen.showResult, taps to close it, and checks where control goes: the level
 * rewards, a queued pack result, a waiting page entry, or a prize event screen. The screens are
 * singletons, and their static fields (mode, activeScreen, the pack counters) outlive a test, so
 * closeAll resets them after each one. Server-side effects are read from the first account of the
 * local GameServer.
 */
package com.game.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.overlay.view.DrawArea;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import com.google.gson.Gson;
import app.ui.ranking.ResultPanel;
import data.result.MatchResult;
import model.result.ResultData;
import game.ui.pack.PackOpeningScreen;
import game.ui.reward.RewardScreen;
import game.ui.session.SessionScreen;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private static Device device;

    /** Signs in with a role; the first start signs in, later ones find the game signed in. */
    private static void start() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        device = Device.start();
        device.waitFor(200);
    }

    private static GameServer.Account account() throws Exception {
        return GameServer.start().world.accounts.get(0);
    }

    /** Shows the result as the match flow does, and lets the opening run out. */
    private static void show(MatchResult result) throws Exception {
        GameScreen.showResult(result);
        device.waitFor(1200);
    }

    /**
     * Taps the centre of the view's bounds. The bounds still give a place to tap when the view is
     * hidden, which aResultWithOneCardShowsNoCards relies on.
     */
    private static void tap(DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    /**
     * Resets the static mode and activeScreen that some tests set, and makes ScreenManager visible
     * again. Otherwise a test that fails before closing would leave them set for the next test.
     */
    @After
    public void closeAll() throws Exception {
        TipPopup.getInstance().dismiss();
        ResultScreen.instance.dismiss();
        RewardScreen.instance.dismiss();
        ResultScreen.mode = 0;
        ResultScreen.activeScreen = null;
        ScreenManager.instance.setVisible(true);
        device.waitFor(300);
    }

    @Test
    public void showsTheCardsTheirStatsAndClosingReturnsToTheLevelRewards() throws Exception {
        start();
        // The level-range rewards, opened as ActionHandler's case 101 does: it becomes the screen
        // the result returns to.
        RewardScreen.instance.requestRewardList();
        RewardScreen.instance.open();
        device.waitFor(400);
        assertTrue(ResultScreen.activeScreen == RewardScreen.instance);
        // Recorded before the result is shown, so the close below can be checked to have sent
        // exactly one take-rewards request.
        int taken = account().rewardsTaken;

        // Header and subtitle are set before show(); the subtitle then appears among the screen's
        // texts.
        ResultScreen.instance.setHeaderImage(514);
        ResultScreen.instance.setSubtitle("subtitle");
        show(account().battleResult);
        device.shot("/tmp/result.png");
        assertTrue(ResultScreen.instance.isRegistered());
        assertFalse(RewardScreen.instance.isVisible());
        assertFalse(GameScreen.instance.isVisible());
        // While the result is up, the game screen is both hidden and paused; closing must undo
        // both.
        assertTrue(GameScreen.isPaused());
        assertTrue(ResultScreen.instance.leftCard.isVisible());
        assertTrue(ResultScreen.instance.rightCard.isVisible());
        List<String> texts = Device.texts(ResultScreen.instance);
        assertTrue(texts.toString(), texts.contains("card-1"));
        assertTrue(texts.toString(), texts.contains("card-2"));
        assertTrue(texts.toString(), texts.contains("Lm3Ln"));
        assertTrue(texts.toString(), texts.contains("subtitle"));

        // A card's tap shows its stats: base plus bonus.
        tap(ResultScreen.instance.leftCard);
        device.waitFor(100);
        device.shot("/tmp/result-card.png");
        assertTrue(TipPopup.getInstance().isShown());
        List<String> stats = Device.texts(ResultScreen.instance.cardPanel);
        // The panel lists the tapped card's name and its stats in display order. Each tap replaces
        // the panel's contents rather than adding to them, as the seven entries after the second
        // tap show.
        assertEquals("[card-1, Lm3Ln, Lo120, Lp2, Lq60, Lr45, Lh320]", stats.toString());
        tap(ResultScreen.instance.rightCard);
        device.waitFor(100);
        stats = Device.texts(ResultScreen.instance.cardPanel);
        assertEquals("[card-2, Lm4Ln, Lo150, Lp3, Lq60, Lr38, Lh250]", stats.toString());
        TipPopup.getInstance().dismiss();
        device.waitFor(100);

        // A tap beside the cards closes it: the reward cards are taken (24581), and the level
        // rewards come back.
        device.tap(400, 400);
        device.waitFor(1200);
        assertEquals(taken + 1, account().rewardsTaken);
        assertFalse(ResultScreen.instance.isRegistered());
        assertNull(ResultScreen.instance.getResult());
        assertTrue(RewardScreen.instance.isShowing());
        assertTrue(RewardScreen.instance.isVisible());
        assertTrue(GameScreen.instance.isVisible());
        assertFalse(GameScreen.isPaused());
    }

    @Test
    public void aMaxedSessionsResultSendsTheMessageBuffer() throws Exception {
        start();
        // maxed is set directly on the session screen. Closing the result then sends the session's
        // message buffer, which the server records as an empty sessionLog, and clears the flag.
        SessionScreen.instance.maxed = true;
        show(account().battleResult);
        device.tap(400, 400);
        device.waitFor(1200);
        assertNotNull(account().sessionLog);
        assertEquals(0, account().sessionLog.getLength());
        assertFalse(SessionScreen.instance.maxed);
        assertFalse(ResultScreen.instance.isRegistered());
    }

    @Test
    public void aResultWithOneCardShowsNoCards() throws Exception {
        start();
        // Cleared first, so the null check at the end shows that this close sent no buffer.
        account().sessionLog = null;
        // Gson leaves rightCard null, and the screen then hides both card views, not only the
        // missing one.
        MatchResult result = new Gson().fromJson("{\"type\": 1, \"leftCard\": {\"name\": \"card-1\"}}", MatchResult.class);
        show(result);
        assertTrue(ResultScreen.instance.isRegistered());
        assertFalse(ResultScreen.instance.leftCard.isVisible());
        assertFalse(ResultScreen.instance.rightCard.isVisible());
        // Taps on the hidden cards' places close it, as any tap does; a session that is not maxed
        // sends no buffer.
        tap(ResultScreen.instance.leftCard);
        device.waitFor(1200);
        // Fails with the message "popup" if the tap opened the stats popup instead of just closing
        // the screen.
        assertNull(TipPopup.getInstance().isShown() ? "popup" : null);
        assertFalse(ResultScreen.instance.isRegistered());
        assertNull(account().sessionLog);
    }

    @Test
    public void closingShowsTheNextQueuedPackResult() throws Exception {
        start();
        // Mode 1 with the pack screen as activeScreen makes closing take the next result from
        // pendingResults. A totalCount of 2 counts the shown result plus the queued one.
        ResultScreen.mode = 1;
        ResultScreen.activeScreen = PackOpeningScreen.instance;
        PackOpeningScreen.instance.show();
        MatchResult next = new Gson().fromJson("{\"type\": 0, \"leftCard\": {\"name\": \"next-1\"}, \"rightCard\": {\"name\": \"next-2\"}}", MatchResult.class);
        PackOpeningScreen.pendingResults.add(next);
        PackOpeningScreen.totalCount = 2;
        show(account().battleResult);
        device.tap(400, 400);
        device.waitFor(1500);
        // The queued result is shown at once, with the pack header and "n of m".
        assertTrue(ResultScreen.instance.isRegistered());
        assertTrue(PackOpeningScreen.pendingResults.isEmpty());
        // The first close moves openedCount from 0 to 1 while using up the single queued result.
        assertEquals(1, PackOpeningScreen.openedCount);
        List<String> texts = Device.texts(ResultScreen.instance);
        assertTrue(texts.toString(), texts.contains("next-1"));
        assertTrue(texts.toString(), texts.contains("Lj2Lk0Ll"));
        device.shot("/tmp/result-pack.png");
        // The last one closes back to the pack screen, whose counters are cleared.
        device.tap(400, 400);
        device.waitFor(1500);
        assertFalse(ResultScreen.instance.isRegistered());
        assertEquals(0, PackOpeningScreen.openedCount);
        assertEquals(0, PackOpeningScreen.totalCount);
        assertTrue(PackOpeningScreen.instance.isVisible());
        PackOpeningScreen.instance.dismiss();
    }

    @Test
    public void closingOverAWaitingPageResultEntersThatPage() throws Exception {
        start();
        // A ResultData with resultCode 0 and pageId 5 waits in the result panel. Closing the match
        // result acts on it, so the server's account ends on page 5 and the panel's dirty flag is
        // cleared.
        ResultPanel.instance.setResult(new Gson().fromJson("{\"mask\": 3, \"resultCode\": 0, \"pageId\": 5}", ResultData.class));
        show(account().battleResult);
        device.tap(400, 400);
        device.waitFor(1200);
        // The result list's waiting result is acted on: code 0 enters its page (12289).
        assertFalse(ResultPanel.dirty);
        assertEquals(5, account().page);
        assertFalse(ResultScreen.instance.isRegistered());
    }

    @Test
    public void closingReturnsToThePrizeEvent() throws Exception {
        start();
        // Opening the prize event screen makes it activeScreen, which the result hides while shown
        // and shows again on close. The test dismisses it itself because closeAll does not.
        app.ixtatro.IxtaTroScreen.INSTANCE.open();
        device.waitFor(400);
        assertTrue(ResultScreen.activeScreen == app.ixtatro.IxtaTroScreen.INSTANCE);
        show(account().battleResult);
        assertFalse(app.ixtatro.IxtaTroScreen.INSTANCE.isVisible());
        device.tap(400, 400);
        device.waitFor(1200);
        assertTrue(app.ixtatro.IxtaTroScreen.INSTANCE.isShowing());
        assertTrue(app.ixtatro.IxtaTroScreen.INSTANCE.isVisible());
        app.ixtatro.IxtaTroScreen.INSTANCE.dismiss();
    }
}
