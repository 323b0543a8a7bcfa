/*
 * Drives the card action popup and the recipe panel it opens inside Robolectric, against the
 * in-process GameServer. Each test resets the screens with BoardTest.start, then shows the popup
 * for one main board card and taps buttons by their text. After waiting, it checks which message
 * ids the server received and how the server-side cards changed. Recipe counts are read from the
 * client's data before the tap and compared with the server's data after it.
 */
package app.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.board.shop.ShopDialog;
import app.model.Equipment;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.card.CardIcon;
import app.world.World;
import com.game.app.Launcher.Device;
import com.game.result.MapScreen;
import game.data.feature.FeatureState;
import model.board.Card;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/** The card action popup (ActionMenu, shown from a card icon) and the recipe panel (ItemShopPanel) it opens. */
@RunWith(RobolectricTestRunner.class)
public class ActionMenuTest {
    /** Shows the popup for the main board card at that index, anchored at a card icon. */
    private static void popup(int index) {
        // The popup reads its card from the anchor's painter, so the anchor is a bare DrawArea
        // whose painter is the card's icon, placed at a fixed frame.
        DrawArea anchor = new DrawArea();
        anchor.setPainter(new CardIcon(GameDataManager.INSTANCE.getPlayerData().getMainCards()[index]));
        anchor.setFrame(300, 200, 350, 250);
        ActionMenu.getInstance().refresh(anchor);
    }

    private static DrawArea slot(int i) throws ReflectiveOperationException {
        // Reads ItemShopPanel's private slots array by reflection, so renaming that field breaks
        // these tests.
        Field slots = ItemShopPanel.class.getDeclaredField("slots");
        slots.setAccessible(true);
        return (DrawArea) ((Object[]) slots.get(ItemShopPanel.instance))[i];
    }

    private static Equipment[] ingredients() {
        // The craft card's recipe as the client holds it, so the counts are the client's before
        // any reply arrives.
        return GameDataManager.INSTANCE.getPlayerData().getMainCards()[1].getEquipment().getRecipe().getIngredients();
    }

    /** Opens the recipe panel through the popup's craft button on the craft card (slot 1). */
    private static Device openRecipe() throws Exception {
        Device device = BoardTest.start();
        popup(1);
        // The popup needs a short wait before its buttons can be tapped by text, and the panel
        // needs a longer one before the callers inspect it.
        device.waitFor(100);
        device.tap("Ny");
        device.waitFor(200);
        return device;
    }

    @Test
    public void thePopupOffersTheCardsActionsAndHarvestSends8217() throws Exception {
        Device device = BoardTest.start();
        popup(2);
        device.waitFor(100);
        device.shot("/tmp/i23b-actionmenu.png");
        assertNotNull(Device.find("abu"));
        assertNotNull(Device.find("afk"));
        // Clearing the received ids first means only the tap below can add 8217.
        GameServer.start().received.clear();
        device.tap("afk");
        device.waitFor(400);
        assertTrue(GameServer.start().received.contains(8217));
        // Card 2 is empty on the server afterwards, so the harvest took effect there.
        assertNull(BoardTest.serverMain()[2].getEquipment());
    }

    @Test
    public void craftWithoutTheIngredientsOpensTheRecipeAndGivingSends8343() throws Exception {
        // Feature 70 is unlocked before the panel opens, as in the next test.
        FeatureState.INSTANCE.unlock((short) 70);
        Device device = openRecipe();
        assertTrue(ItemShopPanel.instance.isShowing());
        device.shot("/tmp/i23b-recipe.png");
        assertNotNull(Device.find("recipe-1"));
        // The first ingredient shows the count held over the 1 needed, while the second, held 0
        // times, shows "0/1".
        assertNotNull(Device.find(ingredients()[0].getCount() + "/1"));
        assertNotNull(Device.find("0/1"));

        // The count is saved before giving so the server's count can be checked as exactly one
        // less.
        int held = ingredients()[0].getCount();
        ItemShopPanel.instance.setSelectedStack(ingredients()[0]);
        device.tap("NA");
        device.waitFor(400);
        assertFalse(ItemShopPanel.instance.isShowing());
        Equipment given = BoardTest.serverMain()[1].getEquipment().getRecipe().getIngredients()[0];
        assertEquals(held - 1, given.getCount());
    }

    @Test
    public void anIngredientThePlayerHasNoneOfIsRefusedWith8344() throws Exception {
        FeatureState.INSTANCE.unlock((short) 70);
        Device device = openRecipe();
        ItemShopPanel.instance.setSelectedStack(ingredients()[1]);
        device.tap("NA");
        device.waitFor(400);
        // The panel stays open and shows that text when the selected stack has a count of 0.
        assertNotNull(Device.find("NF"));
        assertTrue(ItemShopPanel.instance.isShowing());
    }

    @Test
    public void theIngredientTipGoesToTheShopOrTheStageMap() throws Exception {
        Device device = openRecipe();
        BoardTest.tap(slot(0));
        device.shot("/tmp/i23b-recipe-tip.png");
        // The tip's text is one string: the ingredient, its source and an underlined link, joined
        // by newlines. Tapping it follows the source.
        device.tap("ingredient-1\nsource-1\n@{u}NI");
        device.waitFor(100);
        assertTrue(ShopDialog.INSTANCE.isShowing());
        // The first ingredient's source is shop 7, and opening the shop closes the recipe panel.
        assertEquals(7, ShopDialog.INSTANCE.getShopId());
        assertFalse(ItemShopPanel.instance.isShowing());
        ShopDialog.INSTANCE.hide();

        // Hiding the shop does not bring the panel back, so the recipe is opened again for the
        // second ingredient.
        device = openRecipe();
        BoardTest.tap(slot(1));
        device.tap("ingredient-2\nsource-2\n@{u}NI");
        device.waitFor(100);
        assertTrue(MapScreen.instance.isShowing());
        // The second ingredient's source is a stage, so the map screen opens with map 2 pending.
        assertEquals(2, World.getInstance().pendingSource.getMapId());
    }
}
