package app.dungeon.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.ui.TaskScreen;
import app.board.ui.MainBoardScreen;
import app.loadout.LoadoutScreen;
import app.overlay.Grid;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import app.ui.arena.ArenaScreen;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import game.login.MainMenuScene;
import game.ui.panel.VipPanel;
import game.ui.text.TextRenderer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
    /** The slot of a bar that opens the action id. */
    public static SlotButton slot(Object bar, short[] ids, int id) throws ReflectiveOperationException {
        // The bar's private slots array is read by reflection and lines up with the ids array: the
        // slot for an id sits at that id's index. getDeclaredField finds only a field declared on
        // the bar's own class, not one it inherits.
        Field slots = bar.getClass().getDeclaredField("slots");
        slots.setAccessible(true);
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] == id) {
                return ((SlotButton[]) slots.get(bar))[i];
            }
        }
        // An absent id fails the test with the id in the message rather than an index error.
        throw new AssertionError("no slot " + id);
    }

    /** Signs in with a role and shows the HUD. The tests of a class share the game, signed in once: a
     *  later test's new activity opens the main menu again over the HUD, so it is closed. */
    public static Device signedIn() throws Exception {
        // The role is put on account 0 before the device starts, so the sign-in already carries
        // it.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        // 300 ms lets the sign-in finish before the main menu is taken off.
        device.waitFor(300);
        MainMenuScene.instance.unregister();
        return device;
    }

    public static void tap(Device device, SlotButton slot) throws InterruptedException {
        device.tap(slot.getBounds().centerX(), slot.getBounds().centerY());
        // 200 ms lets the screen the slot opens show before the caller checks it.
        device.waitFor(200);
    }

    /** After sign-in the HUD shows the open actions with the notices and counts the server sent; its
     *  slots open their screens, the hint (84) and help (92) slots their bars in the tip popup. */
    @Test
    public void signInShowsTheHudAndItsSlotsOpenScreens() throws Exception {
        Device device = signedIn();
        device.shot("/tmp/hud.png");
        ActionBar bar = HudManager.instance.getMainPanel();
        SideMenu side = HudManager.instance.getSidePanel();
        assertTrue(bar.isRegistered());
        assertTrue(side.isRegistered());
        assertTrue(slot(bar, ActionBar.slotIds, 4).isVisible());
        // The quest flags put a notice on the tasks, the daily reward one on the check-in (92's bar).
        assertTrue(slot(side, SideMenu.ids, 88).getPainter() instanceof EffectOverlay);
        assertTrue(slot(bar, ActionBar.slotIds, 92).getPainter() instanceof EffectOverlay);
        // A slot without a notice has no painter at all, not an empty one.
        assertNull(slot(bar, ActionBar.slotIds, 4).getPainter());
        // The quest list's counts: two new quests (the guide), one done (the tutorial).
        assertEquals("2", ((Label) slot(side, SideMenu.ids, 10).getChildren()[0]).getText());
        assertEquals("1", ((Label) slot(side, SideMenu.ids, 19).getChildren()[0]).getText());

        tap(device, slot(bar, ActionBar.slotIds, 4));
        assertTrue(LoadoutScreen.instance.isShowing());
        // Each opened screen is hidden, with a short wait, before the next slot is tapped.
        LoadoutScreen.instance.hide();
        device.waitFor(100);

        // A tap on the glowing slot opens its screen and clears the notice.
        tap(device, slot(side, SideMenu.ids, 88));
        device.shot("/tmp/hud-tasks.png");
        assertTrue(TaskScreen.INSTANCE.isShowing());
        // The tap itself drops the notice's painter.
        assertNull(slot(side, SideMenu.ids, 88).getPainter());
        TaskScreen.INSTANCE.hide();
        device.waitFor(100);

        // The pet (8) is locked: it hides, and the help bar has the eight others (the result list,
        // 96, has no slot: nothing in play gives it a result).
        tap(device, slot(bar, ActionBar.slotIds, 92));
        device.shot("/tmp/hud-help.png");
        assertTrue(TipPopup.getInstance().isShowing());
        assertTrue(slot(BlessingBar.instance, BlessingBar.ids, 87).isVisible());
        assertFalse(slot(BlessingBar.instance, BlessingBar.ids, 8).isVisible());
        // Only the eight visible slots take width: 8 × 74 + 15 = 607. The locked pet adds nothing.
        assertEquals(8 * 74 + 15, BlessingBar.instance.getWidth());
        TipPopup.getInstance().close();
        device.waitFor(100);

        tap(device, slot(bar, ActionBar.slotIds, 84));
        device.shot("/tmp/hud-hint.png");
        assertTrue(TipPopup.getInstance().isShowing());
        // The arena slot opens its screen and closes the tip popup in the same tap.
        tap(device, slot(SkillBar.instance, SkillBar.ids, 5));
        device.shot("/tmp/hud-arena.png");
        assertTrue(ArenaScreen.INSTANCE.isShowing());
        assertFalse(TipPopup.getInstance().isShowing());
    }

    /** The text a stat of the summary panel paints. */
    private static String stat(String name) throws ReflectiveOperationException {
        Field stat = VipPanel.class.getDeclaredField(name);
        stat.setAccessible(true);
        Field text = TextRenderer.class.getDeclaredField("text");
        text.setAccessible(true);
        // The painted text lives in the private text field of the stat area's TextRenderer
        // content.
        return (String) text.get(((DrawArea) stat.get(VipPanel.instance)).getContent());
    }

    /** The HUD shows the player summary at the left, beside the side menu: the hero and its bars,
     *  the gold and gems of the player's state. A gold change (the board's expansion, 8297) shows. */
    @Test
    public void theSummaryShowsThePlayerAndFollowsGold() throws Exception {
        Device device = signedIn();
        device.shot("/tmp/hud-summary.png");
        assertTrue(VipPanel.instance.isShown());
        // The summary ends at or before the left edge of slot 88, so the two never overlap.
        assertTrue(VipPanel.instance.getBounds().right <= slot(HudManager.instance.getSidePanel(), SideMenu.ids, 88).getBounds().left);
        assertTrue(Device.texts(VipPanel.instance).containsAll(java.util.List.of("hero", "10", "QF:40.0%", "afm:0/200")));
        assertEquals("1000", stat("attackStat"));
        assertEquals("5KS", stat("defenseStat"));

        tap(device, slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 2));
        DrawArea locked = null;
        for (DrawArea child : MainBoardScreen.INSTANCE.getChildren()) {
            if (child instanceof Grid) {
                // The loop keeps the last Grid child. If there is none, locked stays null and the
                // tap below throws.
                locked = ((Grid) child).getItems().get(9);
            }
        }
        device.tap(locked.getBounds().centerX(), locked.getBounds().centerY());
        device.waitFor(100);
        // The confirm is tapped by the text it shows.
        device.tap("\u786e\u5b9a");
        device.waitFor(400);
        // The expansion takes 15: 1000 − 985.
        assertEquals("985", stat("attackStat"));
        MainBoardScreen.INSTANCE.hide();
    }
}
