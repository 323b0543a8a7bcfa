/*
 * Robolectric tests open the loadout screen from the signed-in HUD, move unit icons between pool
 * and equip cells by simulated drags, and check what closing the screen sends to the game server.
 * open signs in and taps the bar slot with id 4. The helpers cells, index, drag and tap find a
 * tab's drawn cells and act at their centres. Every test runs against the same server world, so
 * the last test puts back the sets it clears.
 */
package app.loadout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.event.scroll.ScrollEvent;
import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.index.PlayerState;
import app.overlay.Container;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;

import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;

import engine.core.event.drag.DropEvent;
import engine.core.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoadoutScreenTest {
    /**
     * Signs in with a role and opens the screen from the HUD's bottom bar (id 4). The sets come with
     * the player's own state (8256); the units are the hero and the two the sign-in adds. The tests
     * share the game: each leaves the sets as the others find them, but for set 0 and the scheme.
     */
    private static Device open() throws Exception {
        Device device = HudTest.signedIn();
        tapLoadout(device);
        return device;
    }

    private static void tapLoadout(Device device) throws Exception {
        // HudTest.slot finds, within the main panel, the view whose id in ActionBar.slotIds is 4,
        // and HudTest.tap presses it.
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 4));
    }

    private static PlayerState server() throws Exception {
        // Returns the server's copy of the player's state, so assertions see what arrived at the
        // server rather than the client's PlayerState.
        return GameServer.start().world.accounts.get(0).state;
    }

    /** The pool (0) or the equip (1) cells of a tab. */
    private static DrawArea[] cells(int tab, int part) {
        // A tab's body view is a container whose child 0 holds the pool cells and child 1 the
        // equip cells. Both casts throw ClassCastException if the body is built differently.
        return ((Container) ((Container) LoadoutScreen.instance.rowList.getBodyView(tab)).getChildren()[part]).getChildren();
    }

    private static int index(DrawArea cell) {
        // The painter of each cell is an IconCell. The index is the unit shown, with -1 for an
        // empty cell and -2 for a locked slot, as the assertions use them.
        return ((IconCell) cell.getPainter()).getIndex();
    }

    private static void drag(Device device, DrawArea from, DrawArea to) throws InterruptedException {
        // The wait lets the drop be handled before the caller reads the cells.
        device.drag(from.getBounds().centerX(), from.getBounds().centerY(), to.getBounds().centerX(), to.getBounds().centerY());
        device.waitFor(100);
    }

    private static void tap(Device device, DrawArea view) throws InterruptedException {
        // No wait follows; callers wait where the next check needs it.
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    @Test
    public void draggingEquipsAndTakesOffAndClosingSendsTheSet() throws Exception {
        Device device = open();
        // Selecting tab 0 by its head view comes before reading its cells.
        tap(device, LoadoutScreen.instance.rowList.getHeadView(0));
        device.shot("/tmp/loadout.png");
        assertEquals(2, LoadoutScreen.instance.rowList.getTabCount());
        DrawArea[] pool = cells(0, 0);
        DrawArea[] equip = cells(0, 1);
        // Before any drag, the pool holds units 1 and 2 followed by an empty cell, and the hero,
        // 0, is in the first equip slot.
        assertEquals(1, index(pool[0]));
        assertEquals(2, index(pool[1]));
        assertEquals(-1, index(pool[2]));
        assertEquals(0, index(equip[0]));

        // pool -> slot equips; slot -> an empty pool cell takes it off
        drag(device, pool[0], equip[1]);
        assertEquals(1, index(equip[1]));
        assertEquals(-1, index(pool[0]));
        drag(device, pool[1], equip[2]);
        device.shot("/tmp/loadout-dragged.png");
        assertEquals(2, index(equip[2]));
        // Traced: unit 2 goes back from equip[2] to the empty pool[2], so equip[2] reads -1 and
        // pool[2] reads 2.
        drag(device, equip[2], pool[2]);
        assertEquals(-1, index(equip[2]));
        assertEquals(2, index(pool[2]));

        // closing runs apply(): 8226 carries the changed set
        tap(device, LoadoutScreen.instance.getCornerButton());
        device.waitFor(300);
        assertFalse(LoadoutScreen.instance.isShowing());
        // Set 0 ends as hero 0 and unit 1 followed by -1, because unit 2 was taken off again. Set
        // 1 belongs to the other tab and has -2 in its six locked slots.
        assertArrayEquals(new byte[] {0, 1, -1, -1, -1, -1, -1, -1, -1}, server().getCostumeSets()[0]);
        assertArrayEquals(new byte[] {0, 1, -1, -2, -2, -2, -2, -2, -2}, server().getCostumeSets()[1]);
        // The scheme stays 0 because this test never presses apply.
        assertEquals(0, server().getScheme());
    }

    @Test
    public void theApplyButtonRecordsTheChosenSet() throws Exception {
        Device device = open();
        tap(device, LoadoutScreen.instance.rowList.getHeadView(1));
        assertTrue(LoadoutScreen.instance.applyButton.isEnabled());
        tap(device, LoadoutScreen.instance.applyButton);
        // Tapping apply only disables the button; the server's scheme stays 0 until closing sends
        // the chosen set.
        assertFalse(LoadoutScreen.instance.applyButton.isEnabled());
        assertEquals(0, server().getScheme());

        tap(device, LoadoutScreen.instance.getCornerButton());
        device.waitFor(300);
        assertEquals(1, server().getScheme());
        // After closing, the server and GameDataManager's player data both hold scheme 1.
        assertEquals(1, GameDataManager.INSTANCE.getPlayerData().getScheme());
    }

    @Test
    public void refusedDropsChangeNothingAndAnUnchangedScreenSendsNothing() throws Exception {
        Device device = open();
        tap(device, LoadoutScreen.instance.rowList.getHeadView(1));
        DrawArea[] pool = cells(1, 0);
        DrawArea[] equip = cells(1, 1);
        assertEquals(2, index(pool[0]));
        // The log is cleared before the refused drops, so any send they caused would show in the
        // final check.
        GameServer.start().received.clear();

        // a locked slot (-2) takes nothing
        drag(device, pool[0], equip[3]);
        // Each refusal is shown as a toast, compared with the text resolved from the string
        // resource.
        assertTrue(Device.toasts().contains(App.getInstance().getString(R.string.PY)));
        assertEquals(2, index(pool[0]));
        assertEquals(-2, index(equip[3]));
        // the hero (0) neither leaves for the pool nor gives its slot to a pool unit
        drag(device, equip[0], pool[2]);
        // The first drag, from equip[0] to pool[2], is refused as well; after both drags the hero
        // is still in equip[0] and unit 2 in pool[0].
        drag(device, pool[0], equip[0]);
        assertTrue(Device.toasts().contains(App.getInstance().getString(R.string.PZ)));
        assertEquals(0, index(equip[0]));
        assertEquals(2, index(pool[0]));
        // a drop of another drag type (the trade's 2) does not reach the slots' handlers
        ScrollEvent at = new ScrollEvent(ScrollEvent.RELEASE, equip[2].getBounds().centerX(), equip[2].getBounds().centerY(), 0, 0);
        GameSession.getInstance().postEvent(new DropEvent(pool[0], at, (short) 2));
        device.waitFor(100);
        assertEquals(2, index(pool[0]));
        assertEquals(-1, index(equip[2]));

        // nothing changed: closing sends nothing
        tap(device, LoadoutScreen.instance.getCornerButton());
        device.waitFor(300);
        assertFalse(LoadoutScreen.instance.isShowing());
        // The screen is hidden and no 8226 was received after the clear above.
        assertFalse(GameServer.start().received.contains(8226));
    }

    @Test
    public void withoutSetsTheScreenOpensAndClosesSendingNothing() throws Exception {
        Device device = HudTest.signedIn();
        PlayerState player = GameDataManager.INSTANCE.getPlayerData();
        // The sets are kept so the last line can put them back for the other tests that share this
        // game.
        byte[][] sets = player.getCostumeSets();
        // With null sets, the screen must still open and close without sending 8226.
        player.setCostumeSets(null);
        GameServer.start().received.clear();
        tapLoadout(device);
        assertTrue(LoadoutScreen.instance.isShowing());
        tap(device, LoadoutScreen.instance.getCornerButton());
        device.waitFor(300);
        assertFalse(LoadoutScreen.instance.isShowing());
        assertFalse(GameServer.start().received.contains(8226));
        player.setCostumeSets(sets);
    }
}
