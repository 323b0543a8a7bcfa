package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.index.PlayerState;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.arena.ArenaScreen;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import game.menu.action.ActionHandlerTest;
import game.ui.character.shop.ShopExtraPanel;
import model.board.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class InventoryPanelTest {
    /**
     * Each test signs in again but shares these singleton panels, so any bag, equip panel or tip
     * left open by an earlier test is hidden first. The 50 ms wait lets the hides take effect
     * before the first tap.
     */
    private static Device start() throws Exception {
        Device device = HudTest.signedIn();
        // The tests of this class share the game: each starts with the bags and the equip panel closed.
        InventoryPanel.PREVIEW_INSTANCE.hide();
        InventoryPanel.INSTANCE.hide();
        EquipPanel.INSTANCE.hide();
        TipPopup.getInstance().hide();
        device.waitFor(50);
        return device;
    }

    /** The HUD's bag slot (1). */
    private static void pressBag(Device device) throws Exception {
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 1));
    }

    /**
     * Taps the centre of the view's bounds. The view must already be laid out and on screen, or
     * the tap lands on whatever is there instead.
     */
    private static void tap(Device device, DrawArea view) throws InterruptedException {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
        device.waitFor(50);
    }

    /** Scrolls the bag's tab body up to its button row. */
    private static void scroll(Device device) throws InterruptedException {
        // Both ends stay 20 px inside the list and 60 px in from its left edge, so the whole drag
        // stays on the list body.
        android.graphics.Rect r = InventoryPanel.PREVIEW_INSTANCE.list.getBounds();
        device.drag(r.left + 60, r.bottom - 20, r.left + 60, r.top + 20);
        device.waitFor(100);
    }

    /**
     * The index is the tab's index. The cast fails if that tab's body is not an ItemCell.
     */
    private static InventoryPanel.ItemCell cell(int index) {
        return (InventoryPanel.ItemCell) InventoryPanel.PREVIEW_INSTANCE.list.getBodyView(index);
    }

    /** The HUD's bag (1) opens the own bag: a tab per unit, the hero's name, the owner name and status
     *  of the player's state and six card slots; the portrait asks for the details (8224/8225). */
    @Test
    public void theBagShowsTheUnitsAndTheirDetails() throws Exception {
        Device device = start();
        pressBag(device);
        InventoryPanel bag = InventoryPanel.PREVIEW_INSTANCE;
        assertTrue(bag.isShowing());
        assertEquals(3, bag.list.getTabCount());
        assertTrue(cell(0).titleLabel.getText().startsWith("hero"));
        assertEquals("Pg:owner-1", cell(0).ownerLabel.getText());
        assertEquals("abt:status-1", cell(0).statusLabel.getText());
        assertEquals(6, cell(0).slots.length);
        device.shot("/tmp/bag.png");

        // Clearing right before the tap means the 8224 check below sees only what the portrait tap
        // sent.
        GameServer.start().received.clear();
        tap(device, cell(0).portrait);
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(8224));
        assertTrue(bag.detailDialog.isShowing());
        assertNotNull(bag.detailDialog.selected);
        assertTrue(bag.isShowing());
        device.shot("/tmp/bag-detail.png");
        bag.detailDialog.hide();
        // With the bag showing, action 1 closes it. After start(), the same press opens it, as the
        // other tests do.
        ActionHandlerTest.press(device, 1);
        assertFalse(bag.isShowing());
    }

    /** The first tab's buttons open ids 5 and 29; another tab's upgrade asks to discard and sends 8280,
     *  which names the unit: the stand-in removes it, and the bag hides its tab. */
    @Test
    public void theButtonsOpenTheirActions() throws Exception {
        Device device = start();
        pressBag(device);
        device.waitFor(100);
        InventoryPanel bag = InventoryPanel.PREVIEW_INSTANCE;
        assertTrue(cell(0).sellButton.isVisible());
        // The edit and sell buttons sit below the visible part of the tab body, so the body is
        // scrolled before each button tap.
        scroll(device);
        tap(device, cell(0).editButton);
        assertTrue(ShopExtraPanel.INSTANCE.isShowing());
        ShopExtraPanel.INSTANCE.hide();
        ActionHandlerTest.press(device, 1);
        device.waitFor(100);
        // The body is scrolled again after reopening the bag, before the sell button is tapped.
        scroll(device);
        tap(device, cell(0).sellButton);
        assertTrue(ArenaScreen.INSTANCE.isShowing());
        ArenaScreen.INSTANCE.hide();

        ActionHandlerTest.press(device, 1);
        device.waitFor(100);
        bag.list.selectTab(1);
        device.waitFor(100);
        assertTrue(cell(1).upgradeButton.isVisible());
        scroll(device);
        tap(device, cell(1).upgradeButton);
        // The id is read while the unit is still selected, before the confirm removes it from the
        // player data.
        int discarded = bag.getSelectedItem().getId();
        GameServer.start().received.clear();
        // Tapping the prompt's button with this label is what sends 8280.
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(8280));
        // No update left on the first account names the discarded unit's id.
        assertTrue(GameServer.start().world.accounts.get(0).updates.stream().noneMatch(u -> u.getUnitOp().getUnit().getId() == discarded));
        // The bag showed 3 tabs before the discard; 2 units now means exactly one was removed.
        assertEquals(2, GameDataManager.INSTANCE.getPlayerData().getUnits().length);
        assertNull(GameDataManager.INSTANCE.getPlayerData().findUnit(discarded));
        // The removed unit's tab head, the last of three, is hidden.
        assertFalse(bag.list.getHeadView(2).isVisible());
    }

    /** The description line shows the item's detail in the tip popup. */
    @Test
    public void theDescriptionShowsItsTip() throws Exception {
        Device device = start();
        ActionHandlerTest.press(device, 1);
        device.waitFor(100);
        android.graphics.Rect desc = cell(0).descLabel.getBounds();
        // The tap lands 20 px right of and 8 px below the label's top-left corner, so it stays on
        // the label even when the text is short.
        device.tap(desc.left + 20, desc.top + 8);
        assertTrue(TipPopup.getInstance().isShowing());
    }

    /** A slot of the own bag opens the equip panel; a card and confirm send 8211 and clear the pick. */
    @Test
    public void aSlotEquipsACard() throws Exception {
        Device device = start();
        PlayerState me = GameDataManager.INSTANCE.getPlayerData();
        // This bag card copies the equipment of the first item's first card, so the equip panel
        // has one card to pick (children[0] below).
        Card loose = new Card();
        loose.setEquipment(me.getItems()[0].getCards()[0].getEquipment());
        me.setBagSlots(new Card[] {loose});
        ActionHandlerTest.press(device, 1);
        device.waitFor(100);
        tap(device, cell(0).slots[4]);
        device.waitFor(100);
        assertTrue(EquipPanel.INSTANCE.isShowing());
        assertTrue(InventoryPanel.PREVIEW_INSTANCE.isShowing());
        device.shot("/tmp/equip.png");

        // Nothing picked, or no equipment count: nothing is sent.
        GameServer.start().received.clear();
        // With nothing picked, confirm sends nothing; this is checked together with the zero count
        // below.
        EquipPanel.INSTANCE.selection.setEquipment(null);
        tap(device, EquipPanel.INSTANCE.confirm);
        DrawArea pick = EquipPanel.INSTANCE.cards.getChildren()[0];
        tap(device, pick);
        assertNotNull(EquipPanel.INSTANCE.selection.getEquipment());
        // A pick with an equipment count of 0 also sends nothing. One check after both confirms
        // covers both cases.
        me.setEquipCount(0);
        tap(device, EquipPanel.INSTANCE.confirm);
        device.waitFor(300);
        assertFalse(GameServer.start().received.contains(8211));

        // The same pick with a count of 1 sends 8211, and afterwards the pick is cleared.
        me.setEquipCount(1);
        tap(device, EquipPanel.INSTANCE.confirm);
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(8211));
        assertNull(EquipPanel.INSTANCE.selection.getEquipment());
    }

    /** Another player's bag asks for it by 8249 and shows the 8256 reply. */
    @Test
    public void anotherPlayersBag() throws Exception {
        Device device = start();
        GameServer.start().received.clear();
        // Opening player 7's bag goes through the 8249 request. The bag then shows one tab for
        // that player.
        InventoryPanel.openAt(7);
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(8249));
        assertTrue(InventoryPanel.INSTANCE.isShowing());
        assertEquals(7, InventoryPanel.INSTANCE.data.getPlayerId());
        assertEquals(1, InventoryPanel.INSTANCE.list.getTabCount());
        device.shot("/tmp/bag-other.png");
    }
}
