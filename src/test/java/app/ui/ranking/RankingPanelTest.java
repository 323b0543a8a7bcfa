/*
 * Tests the ranking panel's page list against an in-process game server, with both tests run in
 * name order through one sign-in routine. start signs in with a role and feeds a code-0 result for
 * page 1 so the page data arrives. It then closes the navigator that result opens and resets the
 * server's page to 0. open sets the player's capacity and held count before showing the panel. The
 * tests cover the tip, detail and entry taps, and the checks that can stop a page from being
 * entered.
 */
package app.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.index.Annotation;
import app.index.PlayerState;
import app.state.GameDataManager;
import app.ui.popup.Popups;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import game.data.feature.FeatureState;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankingPanelTest {
    /**
     * Server-side account of the signed-in player; tests read its page to tell whether an enter
     * request reached the server, and reset it to 0 between steps.
     */
    GameServer.Account account;
    Device device;

    /**
     * Signs in with a role, then enters page 1 from a result (12289) so that the pages (12292)
     * arrive; the panel listens for them from when it is made.
     */
    void start() throws Exception {
        GameServer server = GameServer.start();
        account = server.world.accounts.get(0);
        account.role = "hero";
        device = Device.start();
        device.waitFor(300);
        // Checked first because the result fed below must find the panel already created.
        assertNotNull(RankingPanel.instance);
        ResultPanel.INSTANCE.setResult(ResultPanelTest.result(0, 1));
        ResultPanel.INSTANCE.refresh();
        device.waitFor(300);
        // Entering page 1 from the result opened the navigator and set the server page; both are
        // undone so each test starts from a closed navigator and page 0.
        Navigator.instance.close();
        account.page = 0;
    }

    /**
     * capacity and held drive the bag checks: with capacity 20, holding 2 enters at once, 18 asks
     * first and 20 refuses, as teamChecksBeforeEntering traces.
     */
    void open(int capacity, int held) throws InterruptedException {
        PlayerState player = GameDataManager.INSTANCE.getPlayerData();
        player.setCapacity(capacity);
        player.setEquipCount(held);
        RankingPanel.instance.show();
        device.waitFor(100);
    }

    @Test
    public void gridTipsDetailAndEntry() throws Exception {
        start();
        FeatureState.instance.unlock((short) 65);
        open(20, 2);
        device.shot("/tmp/ranking.png");
        List<String> texts = Device.texts(RankingPanel.instance);
        assertTrue(texts.toString(), texts.contains("page-1") && texts.contains("page-2") && !texts.contains("page-3"));
        // page 1 has detail (WF) and a tip button (WG); page 2 a tip button only; page 3 is closed
        assertEquals(1, texts.stream().filter("WF"::equals).count());
        assertEquals(2, texts.stream().filter("WG"::equals).count());

        device.tap("WG"); // page 2's, the topmost
        device.waitFor(100);
        device.shot("/tmp/ranking-tip.png");
        assertTrue(TipPopup.getInstance().isShowing());
        List<String> tip = Device.texts(TipPopup.getInstance());
        assertTrue(tip.toString(), tip.contains("page-2") && tip.contains("reward-2-1*1\nreward-2-2*2") && tip.contains("page-2-description"));
        // centred on the panel
        assertEquals(RankingPanel.instance.getBounds().centerX(), TipPopup.getInstance().getBounds().centerX());
        // A tap near the top-left corner, outside the centred tip, dismisses it.
        device.tap(10, 10);
        assertFalse(TipPopup.getInstance().isShowing());

        device.tap("WF");
        device.waitFor(100);
        device.shot("/tmp/page-info.png");
        assertTrue(PageInfoScreen.instance.isShowing());
        assertTrue(Device.texts(PageInfoScreen.instance).contains("page-1-description"));
        PageInfoScreen.instance.close();

        // Shown again so a tap on a page name can be checked: page 2 is recorded on the server,
        // the navigator opens and the panel hides.
        open(20, 2);
        device.tap("page-2");
        device.waitFor(300);
        assertEquals(2, account.page);
        assertTrue(Navigator.instance.isShowing());
        assertFalse(RankingPanel.instance.isShowing());
        Navigator.instance.close();
    }

    @Test
    public void teamChecksBeforeEntering() throws Exception {
        start();
        // a full bag: a message, nothing sent
        open(20, 20);
        device.tap("page-2");
        device.waitFor(300);
        // WC is the full-bag message; the panel closes, yet no enter reaches the server, so page
        // stays 0.
        assertNotNull(Device.find("WC"));
        assertFalse(RankingPanel.instance.isShowing());
        assertEquals(0, account.page);
        device.shot("/tmp/ranking-full.png");
        // Dismisses the message by tapping its button, after which WC is no longer found.
        device.tap("\u5173\u95ed");
        assertNull(Device.find("WC"));

        // few free places: asks first; cancel sends nothing, confirm enters
        open(20, 18);
        device.tap("page-2");
        device.waitFor(100);
        device.shot("/tmp/ranking-confirm.png");
        // WD is the question asked when 2 of 20 places are free; tapping MB leaves page at 0,
        // while tapping aeN after reopening the question enters page 2.
        assertNotNull(Device.find("WD"));
        device.tap("MB");
        device.waitFor(300);
        assertEquals(0, account.page);
        device.tap("page-2");
        device.tap("aeN");
        device.waitFor(300);
        assertEquals(2, account.page);
        assertTrue(Navigator.instance.isShowing());
        Navigator.instance.close();
        // Reset so the closed-page check below can show that nothing was sent.
        account.page = 0;

        // a closed page does nothing
        open(20, 2);
        // Page 3's name is not among the listed texts, so its row is taken by index from the
        // panel's private list field and tapped 60 pixels below its top.
        app.overlay.view.DrawArea closed = ((app.overlay.Container) ResultPanelTest.field(RankingPanel.instance, "list")).getWidgets().get(2);
        device.tap(closed.getBounds().centerX(), closed.getBounds().top + 60);
        assertTrue(RankingPanel.instance.isShowing());
        device.waitFor(300);
        assertEquals(0, account.page);

        // no team: the guide message, once its step is open
        PlayerState player = GameDataManager.INSTANCE.getPlayerData();
        // The team is kept so it can be restored at the end, since the player data is a shared
        // singleton.
        Annotation[] team = player.getUnits();
        player.setUnits(new Annotation[0]);
        // With no feature unlocked, an empty team gets no popup at all; only after feature 19 is
        // unlocked does the same tap show the guide message, still without entering.
        FeatureState.instance.setUnlocked(new short[0]);
        device.tap("page-2");
        assertFalse(Popups.instance.isShowing());
        FeatureState.instance.unlock((short) 19);
        device.tap("page-2");
        device.waitFor(100);
        device.shot("/tmp/guide.png");
        assertTrue(Popups.instance.isShowing());
        assertTrue(Device.texts(Popups.instance).contains("@{#FFFFFFFF}WE"));
        assertEquals(0, account.page);
        player.setUnits(team);
    }
}
