package app.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.overlay.TabView;
import app.overlay.TextView2;
import app.overlay.view.DrawArea;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.session.GameSession;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChapterDialogTest {
    /**
     * Both are static because the dialog and the listener that counts replies outlive each test;
     * tests compare replies with a value read before acting.
     */
    private static Device device;
    private static int replies;

    /** Signs in with a role (the first time) and opens the chapter dialog on the chapters of world.json. */
    private static GameServer.Account open() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        device = Device.start();
        device.waitFor(300);
        // The guard keeps the binding and setPages to the first open in the run, since the dialog
        // stays built afterwards.
        if (!ChapterDialog.INSTANCE.built) {
            GameSession.getInstance().bind((short) 14595, new ActionListener() {
                @Override
                public void onAction(Event e) {
                    replies++;
                }
            });
            // No project file opens the dialog: it opens as a caller of setPages would open it.
            ChapterDialog.INSTANCE.setPages(GameServer.load().accounts.get(0).chapter, 0);
            ChapterDialog.INSTANCE.update();
        }
        ChapterDialog.INSTANCE.show();
        device.waitFor(200);
        return account;
    }

    private static TabView tabs() {
        // The dialog's first child is its TabView; tapping head i selects the chapter and body i
        // is that chapter's StageDialog.
        return (TabView) ChapterDialog.INSTANCE.getChildren()[0];
    }

    private static void tap(DrawArea view) throws InterruptedException {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
        device.waitFor(300);
    }

    private static StageDialog chooseChapter(int i) throws InterruptedException {
        tap(tabs().getHeadView(i));
        return (StageDialog) tabs().getBodyView(i);
    }

    /** The text a TextView2 shows. */
    private static String text(TextView2 view) throws ReflectiveOperationException {
        // text is private in TextView2, so it is read by reflection.
        Field text = TextView2.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(view);
    }

    /** The message a DialogHelper message shows, closed after reading it. */
    private static boolean messageShown(String text) throws InterruptedException {
        // The lookup comes before the close tap so the close does not change the result; the tap
        // throws an AssertionError if no close label is on screen.
        boolean shown = Device.find(text) != null;
        device.tap("\u5173\u95ed");
        device.waitFor(100);
        return shown;
    }

    @Test
    public void choosingAChapterSendsItAndShowsItsStage() throws Exception {
        GameServer.Account account = open();
        ChapterDialog.INSTANCE.dismiss();
        device.waitFor(100);
        // chapterChosen is reset after a first show, so a value still at 0 after the second show
        // proves that selection sent nothing.
        account.chapterChosen = 0;
        ChapterDialog.INSTANCE.show();
        device.waitFor(300);
        device.shot("/tmp/chapter.png");
        assertEquals(3, tabs().getTabCount());
        // The selection made as the dialog shows (and the first, as the tabs were built) sends nothing.
        assertEquals(0, account.chapterChosen);
        StageDialog first = (StageDialog) tabs().getBodyView(0);
        assertTrue(first.isVisible());
        assertEquals("level-1", text(first.levelLabel));
        assertEquals("Sounit-21", first.infoLabel.getText());

        // Tab 1 sends 2: the chosen value is the tab index plus one, as tab 0 sends 1 in the use
        // test.
        StageDialog second = chooseChapter(1);
        assertEquals(2, account.chapterChosen);
        assertTrue(second.isVisible());
        assertFalse(first.isVisible());
        assertEquals("level-2", text(second.levelLabel));
        assertEquals("rank-1", text(second.rankLabel));
        assertFalse(Game.isWaiting());
    }

    @Test
    public void theStageButtonsSendTheirRequestsAndWaitForTheReply() throws Exception {
        open();
        StageDialog stage = chooseChapter(0);
        int before = replies;
        // Each of the four buttons must get its reply and leave the waiting state, so replies
        // rises by exactly four.
        for (String button : new String[] {"OF", "Ss", "Sw", "St"}) {
            device.tap(button);
            device.waitFor(300);
            assertFalse(button, Game.isWaiting());
        }
        assertEquals(before + 4, replies);
        assertTrue(stage.isVisible());
    }

    @Test
    public void useTakesATryOfTheChosenChapterAndClosesTheDialog() throws Exception {
        GameServer.Account account = open();
        StageDialog stage = chooseChapter(0);
        // After the claim on tab 0, stage 0 has 2 tries left and the dialog is closed.
        assertEquals(1, account.chapterChosen);
        tap(stage.claimButton);
        assertFalse(ChapterDialog.INSTANCE.isShowing());
        assertFalse(Game.isWaiting());
        assertEquals(2, account.chapter.getStages()[0].getRemaining());
    }

    @Test
    public void useRefusesAChapterWithNoTriesLeftOrWithoutItsItem() throws Exception {
        GameServer.Account account = open();
        // Tab 1 has no tries left and tab 2 lacks its item, so each claim shows a message and the
        // counts stay at 0 and 2.
        tap(chooseChapter(1).claimButton);
        assertTrue(messageShown("Sp"));
        tap(chooseChapter(2).claimButton);
        assertTrue(messageShown("Sq"));
        assertTrue(ChapterDialog.INSTANCE.isShowing());
        assertEquals(0, account.chapter.getStages()[1].getRemaining());
        assertEquals(2, account.chapter.getStages()[2].getRemaining());
    }

    @Test
    public void theArchiveListsTheUnitsButTheHeroAndAClaimSendsTheChosenOne() throws Exception {
        GameServer.Account account = open();
        device.tap("Sv");
        device.waitFor(200);
        device.shot("/tmp/archive.png");
        assertTrue(TipPopup.getInstance().isShowing());
        // The second entry of the archive list starts with unit-22; tapping it closes the popup
        // and sends claim 2201.
        TextView2 second = (TextView2) ArchiveDialog.INSTANCE.list.getChildren()[1];
        assertTrue(text(second).startsWith("unit-22"));
        tap(second);
        assertFalse(TipPopup.getInstance().isShowing());
        assertFalse(Game.isWaiting());
        assertEquals(1, account.stageClaims.size());
        assertEquals(2201, (int) account.stageClaims.get(0));
    }
}
