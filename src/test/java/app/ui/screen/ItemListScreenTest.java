package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.board.ui.MainBoardScreen;
import app.dungeon.hud.ActionBar;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.overlay.EffectManager;
import app.overlay.TabView;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.item.ItemCell;
import com.game.app.Launcher.Device;
import com.google.gson.Gson;
import engine.core.net.Message2;
import game.menu.action.ActionHandlerTest;
import model.board.Card;
import model.task.ItemPacket;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/** The item list (ids 85, 89, 90): 8230 asks for it, 8231 fills both tabs, 8240/8241 update the full list, a tap buys (8232). */
@RunWith(RobolectricTestRunner.class)
public class ItemListScreenTest {
    /**
     * Dismisses everything on the middle and top effect layers, then presses action 89 and waits
     * 400 ms so the request and its reply can fill the list.
     */
    private static Device start() throws Exception {
        Device device = HudTest.signedIn();
        EffectManager.getInstance(EffectManager.Layer.mid).dismissAll();
        EffectManager.getInstance(EffectManager.Layer.top).dismissAll();
        ActionHandlerTest.press(device, 89);
        device.waitFor(400);
        return device;
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares name.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The tab index selects a body of the pages TabView; the cast fails if that body is not an
     * ItemPagePanel.
     */
    private static ItemListScreen.ItemPagePanel page(int tab) throws ReflectiveOperationException {
        TabView pages = (TabView) field(ItemListScreen.instance, ItemListScreen.class, "pages");
        return (ItemListScreen.ItemPagePanel) pages.getBodyView(tab);
    }

    private static Card[] items(int tab) throws ReflectiveOperationException {
        return (Card[]) field(page(tab), ItemListScreen.ItemPagePanel.class, "items");
    }

    private static DrawArea slot(int tab, int i) throws ReflectiveOperationException {
        return ((DrawArea[]) field(page(tab), ItemListScreen.ItemPagePanel.class, "slots"))[i];
    }

    /** The board's shop button (85) opens the list, which asks for itself as it shows (8230 with 85). */
    @Test
    public void theBoardsShopButtonOpensTheListFilled() throws Exception {
        Device device = start();
        // Both the list and the board are hidden, so only the shop button can bring the list back.
        ItemListScreen.instance.hide();
        MainBoardScreen.INSTANCE.hide();
        device.waitFor(100);
        // The server's list is changed in place: its first card becomes goods-85, so seeing that
        // name on tab 1 proves the list was asked for again; the first card is put back at the
        // end.
        Card[] listed = GameServer.start().world.accounts.get(0).itemList.getItems();
        Card first = listed[0];
        listed[0] = new Gson().fromJson("{\"mask\":33,\"equipment\":{\"mask\":5,\"id\":500,\"name\":\"goods-85\"}}", Card.class);
        // Taps slot 2 of the HUD action bar, after which the board's shop label can be tapped.
        HudTest.tap(device, HudTest.slot(HudManager.instance.getMainPanel(), ActionBar.slotIds, 2));
        device.tap(" board_shop");
        device.waitFor(400);
        assertTrue(ItemListScreen.instance.isShowing());
        assertEquals("goods-85", items(1)[0].getEquipment().getName());
        listed[0] = first;
    }

    @Test
    public void theListFillsBothTabsAndPages() throws Exception {
        Device device = start();
        assertTrue(ItemListScreen.instance.isShowing());
        // Tab 0 holds 1 item and tab 1 holds 17.
        assertEquals(1, items(0).length);
        assertEquals(17, items(1).length);
        // resetPage brings tab 1 back to its first page, where slot 0 shows goods-0.
        ItemListScreen.instance.resetPage();
        device.waitFor(100);
        device.shot("/tmp/i23b-itemlist.png");
        assertEquals("goods-0", ((ItemCell) slot(1, 0).getContent()).getItem().getEquipment().getName());
        // pageButtons[1] is the second page button; after it slot 0 shows goods-15 and slot 2 is
        // empty, so a page holds 15 items and page two shows only items 15 and 16 of the 17.
        DrawArea two = ((DrawArea[]) field(page(1), ItemListScreen.ItemPagePanel.class, "pageButtons"))[1];
        device.tap(two.getBounds().centerX(), two.getBounds().centerY());
        device.waitFor(100);
        device.shot("/tmp/i23b-itemlist-page2.png");
        assertEquals("goods-15", ((ItemCell) slot(1, 0).getContent()).getItem().getEquipment().getName());
        assertNull(((ItemCell) slot(1, 2).getContent()).getItem());
    }

    @Test
    public void aTapShowsTheTipAndBuysForGold() throws Exception {
        Device device = start();
        ItemListScreen.instance.resetPage();
        device.waitFor(100);
        // The gold before the tap; the buy of item 4 must take 100 of it and leave the server's
        // item 4 with a count of 1.
        int gold = GameDataManager.INSTANCE.getPlayerData().getGold();
        // Clearing received makes the check for 8232 see only what this tap sent.
        GameServer.start().received.clear();
        device.tap(slot(1, 4).getBounds().centerX(), slot(1, 4).getBounds().centerY());
        device.waitFor(400);
        device.shot("/tmp/i23b-itemlist-tip.png");
        assertTrue(GameServer.start().received.contains(8232));
        assertEquals(gold - 100, GameDataManager.INSTANCE.getPlayerData().getGold());
        assertEquals(1, GameServer.start().world.accounts.get(0).itemList.getItems()[4].getEquipment().getCount());
    }

    @Test
    public void withNoGoldABuyOnlyTells() throws Exception {
        Device device = start();
        ItemListScreen.instance.resetPage();
        device.waitFor(100);
        int gold = GameDataManager.INSTANCE.getPlayerData().getGold();
        // With no gold the tap must show a toast and send no 8232; the saved gold is restored
        // because player data is shared with the other tests.
        GameDataManager.INSTANCE.getPlayerData().setGold(0);
        GameServer.start().received.clear();
        device.tap(slot(1, 4).getBounds().centerX(), slot(1, 4).getBounds().centerY());
        device.waitFor(300);
        assertTrue(Device.toasts().contains("adY"));
        assertFalse(GameServer.start().received.contains(8232));
        GameDataManager.INSTANCE.getPlayerData().setGold(gold);
    }

    @Test
    public void updatesPutOneItemOrReplaceTheFullList() throws Exception {
        Device device = start();
        Gson gson = new Gson();
        // 8240 with index 17 puts one item at position 17, one past the last of the 17, so the tab
        // grows to 18.
        Message2 one = Message2.create((short) 8240);
        one.write(gson.fromJson("{\"mask\":3,\"index\":17,\"items\":[{\"mask\":33,\"equipment\":{\"mask\":5,\"id\":500,\"name\":\"goods-new\"}}]}", ItemPacket.class));
        GameServer.start().push(one);
        // The pushed message is sent with the answer to the next request, which this call makes.
        ItemListScreen.instance.showTips();
        device.waitFor(400);
        assertEquals(18, items(1).length);
        assertEquals("goods-new", items(1)[17].getEquipment().getName());

        // 8241 replaces tab 1's whole list with its single item, while tab 0 keeps its one item.
        Message2 all = Message2.create((short) 8241);
        all.write(gson.fromJson("{\"mask\":2,\"items\":[{\"mask\":33,\"equipment\":{\"mask\":5,\"id\":501,\"name\":\"goods-only\"}}]}", ItemPacket.class));
        GameServer.start().push(all);
        ItemListScreen.instance.showRules();
        device.waitFor(400);
        assertEquals(1, items(1).length);
        assertEquals("goods-only", items(1)[0].getEquipment().getName());
        assertEquals(1, items(0).length);
    }
}
