/*
 * Drives the main board and big board screens in Robolectric against the in-process GameServer,
 * and holds the helpers that ActionMenuTest also calls. The static device is shared, and start
 * must run first in each test to sign in and close screens left open by earlier tests, since all
 * of them are singletons. Tests open screens through action ids or HUD slots, then tap or
 * long-press grid cells located through the screen's first Grid child. They check the client's
 * main cards in GameDataManager against the first server account's bag slots. The expected titles
 * and expansion texts are rebuilt from the same card states the screens use.
 */
package app.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.index.Annotation;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.ToolbarBase;
import app.overlay.Grid;
import app.overlay.view.DrawArea;
import app.shop.InventoryPanel;
import app.state.GameDataManager;
import app.ui.screen.ItemListScreen;
import com.game.app.Launcher.Device;
import com.game.result.Game;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandlerTest;
import model.board.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/** The main board (ids 2, 85, 89, 90) and the big board (id 91), opened as ActionHandler opens them. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * Set by start and used by every helper, so start must run before any of them.
     */
    static Device device;

    static Device start() throws Exception {
        device = HudTest.signedIn();
        // The screens are singletons: one a test before left open is closed first.
        EffectManager.getInstance(EffectManager.Layer.mid).dismissAll();
        EffectManager.getInstance(EffectManager.Layer.top).dismissAll();
        // Once the item list has been open the board is its child, off the layer but still marked showing.
        MainBoardScreen.INSTANCE.hide();
        device.waitFor(100);
        return device;
    }

    /** The text of a screen's title bar. */
    static String titleOf(ToolbarBase screen) throws ReflectiveOperationException {
        // titleBar is private to ToolbarBase, so it is read by reflection.
        Field bar = ToolbarBase.class.getDeclaredField("titleBar");
        bar.setAccessible(true);
        return ((Label) bar.get(screen)).getText();
    }

    /** Taps a menu button bound to the action id. */
    static void open(int id) throws InterruptedException {
        ActionHandlerTest.press(device, id);
    }

    static DrawArea cell(Container screen, int i) {
        // Returns the item from the first Grid among the children in order, and fails if the
        // screen has no grid.
        for (DrawArea child : screen.getChildren()) {
            if (child instanceof Grid) {
                return ((Grid) child).getItems().get(i);
            }
        }
        throw new AssertionError("no grid");
    }

    static void tap(DrawArea view) throws InterruptedException {
        // Taps the centre of the view's bounds, then waits 100 ms so the tap is handled before the
        // caller checks.
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
        device.waitFor(100);
    }

    /** Taps the HUD's bottom bar slot of the action id. */
    static void hud(int id) throws Exception {
        // Finds the main panel's bottom bar slot whose id in ActionBar.slotIds matches, then taps
        // it.
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, id));
    }

    /** A long press (held past 600 ms), as a finger does it. */
    static void hold(DrawArea view) throws InterruptedException {
        // Held for 800 ms, past the 600 ms threshold, then waits 400 ms for the server round trip.
        device.hold(view.getBounds().centerX(), view.getBounds().centerY(), 800);
        device.waitFor(400);
    }

    static Card[] serverMain() throws Exception {
        // The first server account's bag slots, index for index the same cells as the client's
        // main cards.
        return GameServer.start().world.accounts.get(0).player.getBagSlots();
    }

    @Test
    public void theBoardShowsItsCellsAndATapShowsTheDetail() throws Exception {
        start();
        open(2);
        device.waitFor(200);
        device.shot("/tmp/i23b-board.png");
        assertTrue(MainBoardScreen.INSTANCE.isShowing());
        // The title is checked against title(), counted from the client's cards rather than a
        // fixed text.
        assertEquals(title(), titleOf(MainBoardScreen.INSTANCE));
        // Cell 11 is visible and cell 12 is hidden.
        assertTrue(cell(MainBoardScreen.INSTANCE, 11).isVisible());
        assertFalse(cell(MainBoardScreen.INSTANCE, 12).isVisible());

        tap(cell(MainBoardScreen.INSTANCE, 1));
        device.shot("/tmp/i23b-board-detail.png");
        assertNotNull(Device.find("cell_harvest"));
        assertNotNull(Device.find("cell_plant"));
    }

    @Test
    public void aPressWithTheItemListOpenProduces() throws Exception {
        start();
        open(89);
        device.waitFor(300);
        assertTrue(ItemListScreen.instance.isShowing());
        // With the item list open, a long press empties cell 3 on both the server and the client.
        hold(cell(MainBoardScreen.INSTANCE, 3));
        assertNull(serverMain()[3].getEquipment());
        assertNull(GameDataManager.INSTANCE.getPlayerData().getMainCards()[3].getEquipment());
        ItemListScreen.instance.hide();
    }

    @Test
    public void aPressWithTheBagOpenCollectsWithItsSelectedUnit() throws Exception {
        start();
        // A screen blocks the taps over it only: the HUD stays in reach.
        hud(1);
        device.waitFor(300);
        // The board's parent screen is the bag: the bag stays under it.
        hud(2);
        device.waitFor(200);
        assertTrue(MainBoardScreen.INSTANCE.isShowing());
        assertTrue(InventoryPanel.PREVIEW_INSTANCE.isShowing());
        device.shot("/tmp/j23-collect.png");
        Annotation unit = InventoryPanel.PREVIEW_INSTANCE.getSelectedItem();
        short level = unit.getLevel();
        // Below the crop's required level (1) the press is refused.
        unit.setLevel((short) 0);
        // Clearing first makes the absence of 8209 after the refused press meaningful.
        GameServer.start().received.clear();
        hold(cell(MainBoardScreen.INSTANCE, 0));
        assertTrue(Device.toasts().contains("board_level_too_low"));
        assertFalse(GameServer.start().received.contains(8209));
        unit.setLevel(level);
        hold(cell(MainBoardScreen.INSTANCE, 0));
        assertTrue(GameServer.start().received.contains(8209));
        assertNull(serverMain()[0].getEquipment());
        InventoryPanel.PREVIEW_INSTANCE.hide();
    }

    @Test
    public void aPressOnTheBigBoardPlantsAndItsDetailHarvests() throws Exception {
        start();
        open(2);
        device.waitFor(100);
        open(91);
        device.waitFor(200);
        assertTrue(BigBoardScreen.INSTANCE.isShowing());
        device.shot("/tmp/i23b-bigboard.png");
        assertEquals("big_board_title(2/6)", titleOf(BigBoardScreen.INSTANCE));
        // A press on the big board plants (8243).
        hold(cell(BigBoardScreen.INSTANCE, 0));
        assertNull(GameServer.start().world.accounts.get(0).player.getTreasureSlots()[0].getEquipment());
        // The count in the title drops from 2 to 1 along with the emptied slot, so the title
        // follows the big board's cells.
        assertEquals("big_board_title(1/6)", titleOf(BigBoardScreen.INSTANCE));
        // A tap shows the detail; its harvest asks, then sends 8213.
        tap(cell(BigBoardScreen.INSTANCE, 1));
        device.tap("cell_harvest");
        device.waitFor(100);
        // The harvest asks first, and this taps the dialog's button that carries that text.
        device.tap("\u786e\u5b9a");
        device.waitFor(400);
        assertNull(GameServer.start().world.accounts.get(0).player.getTreasureSlots()[1].getEquipment());
        device.tap("big_board_back");
        device.waitFor(400);
        // The back button waits for the server's reply, and by now no wait is pending.
        assertFalse(Game.isWaiting());
        BigBoardScreen.INSTANCE.hide();
    }

    @Test
    public void aHarvestOnTheMainBoardTakesItsOwnCell() throws Exception {
        start();
        hud(2);
        tap(cell(MainBoardScreen.INSTANCE, 2));
        device.tap("cell_harvest");
        device.waitFor(100);
        device.tap("\u786e\u5b9a");
        device.waitFor(400);
        // The detail serves both boards: from the main board its 8213 carries grid type 1.
        assertNull(serverMain()[2].getEquipment());
        assertNull(GameDataManager.INSTANCE.getPlayerData().getMainCards()[2].getEquipment());
    }

    @Test
    public void aLockedCellExpandsForGold() throws Exception {
        start();
        open(2);
        device.waitFor(200);
        int gold = GameServer.start().world.accounts.get(0).player.getGold();
        // The first locked cell is opened for 15 gold, taken on both the server and the client,
        // and the title then counts one more open cell.
        tap(cell(MainBoardScreen.INSTANCE, 9));
        device.shot("/tmp/i23b-board-expand.png");
        device.tap("\u786e\u5b9a");
        device.waitFor(400);
        assertEquals(0, serverMain()[9].getState());
        assertEquals(gold - 15, GameServer.start().world.accounts.get(0).player.getGold());
        assertEquals(gold - 15, GameDataManager.INSTANCE.getPlayerData().getGold());
        assertEquals(title(), titleOf(MainBoardScreen.INSTANCE));
    }

    @Test
    public void withTooLittleGoldTheExpansionOnlyTells() throws Exception {
        start();
        open(2);
        device.waitFor(200);
        int gold = GameDataManager.INSTANCE.getPlayerData().getGold();
        // Only the client's gold is lowered, so the refusal comes from the client's check before
        // anything is sent.
        GameDataManager.INSTANCE.getPlayerData().setGold(10);
        tap(cell(MainBoardScreen.INSTANCE, 11));
        assertNull(Device.find("\u786e\u5b9a"));
        // The cost grows with the distance from the last open cell: if the first locked cell is at
        // 9, firstOpen gives 8, so cell 11 opens 3 cells for 45 gold.
        assertNotNull(Device.find("expand_prefix" + (11 - firstOpen()) + "expand_main_unit" + 15 * (11 - firstOpen()) + "expand_not_enough"));
        // Gold is restored before the final check so a failure leaves no lowered gold behind.
        GameDataManager.INSTANCE.getPlayerData().setGold(gold);
        assertEquals(1, serverMain()[11].getState());
    }

    @Test
    public void theButtonsOpenTheShopAndTheUpgradeAndBackWaitsForItsReply() throws Exception {
        start();
        FeatureState.INSTANCE.unlock((short) 85);
        FeatureState.INSTANCE.unlock((short) 91);
        open(2);
        device.waitFor(200);
        // The leading space is part of the button's text.
        device.tap(" board_shop");
        device.waitFor(200);
        assertTrue(ItemListScreen.instance.isShowing());
        ItemListScreen.instance.hide();
        open(2);
        device.waitFor(200);
        device.tap("board_upgrade");
        device.waitFor(200);
        assertTrue(BigBoardScreen.INSTANCE.isShowing());
        // The big board's parent screen, the board, stays under it.
        assertTrue(MainBoardScreen.INSTANCE.isShowing());
        BigBoardScreen.INSTANCE.hide();
        device.waitFor(200);
        // Cleared so that 8215 can only come from the back tap.
        GameServer.start().received.clear();
        device.tap("board_back");
        device.waitFor(400);
        assertTrue(GameServer.start().received.contains(8215));
        assertFalse(Game.isWaiting());
    }

    /** The main board's title: the occupied open cells over the open cells. */
    static String title() {
        // Counts only cells in state 0 as open, and among those the cells holding equipment as
        // occupied. For example, 9 open cells with 4 planted give "main_board_title(4/9)".
        int n = 0, open = 0;
        for (Card c : GameDataManager.INSTANCE.getPlayerData().getMainCards()) {
            if (c.getState() == 0) {
                open++;
                if (c.getEquipment() != null) {
                    n++;
                }
            }
        }
        return "main_board_title(" + n + "/" + open + ")";
    }

    /** The index before the first locked cell, as BoardUtils counts. */
    private static int firstOpen() {
        Card[] cards = GameDataManager.INSTANCE.getPlayerData().getMainCards();
        // Stops at the first cell in state 1. A locked cell at 9 gives 8, one at 0 gives -1, and
        // with no locked cell the result is the array length.
        for (int i = 0; i < cards.length; i++) {
            if (cards[i].getState() == 1) {
                return i - 1;
            }
        }
        return cards.length;
    }
}
