/*
 * Robolectric tests of the trade page drive drags, taps and message keys, then compare the page's
 * cells with the server account's cardTrade state. open copies cardTrade and cardShop from a
 * freshly loaded account into the running one and starts the device. It then pushes cardTrade into
 * the client through handOver, which round-trips it through an 8256 message, and opens the page.
 * itemSlots collects the item's slot views with a recursive walk, cell picks grid cards by index,
 * and gear reads the equipment name a painter shows. Most tests call reopen first, so the page has
 * run a refresh before the first check.
 */
package app.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.index.PlayerState;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.tip.TipPopup;

import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;

import engine.core.event.net.MessageKey;
import engine.core.net.Message2;
import engine.core.session.GameSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ItemListPageTest {
    /**
     * Signs in with a role, hands the trade page's items and cards over as the player's state (8256, as
     * the game's handler reads it), and opens the page as ActionHandler's case 6 does.
     */
    static Device open() throws Exception {
        // The account fields are set before Device.start, so the session starts with the hero role
        // and the loaded trade and shop data.
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.cardTrade = GameServer.load().accounts.get(0).cardTrade;
        account.cardShop = GameServer.load().accounts.get(0).cardShop;
        Device device = Device.start();
        device.waitFor(200);
        // handOver runs before open, so the page builds from the handed-over items and cards.
        handOver(account.cardTrade);
        ItemListPage.INSTANCE.open();
        device.waitFor(200);
        return device;
    }

    static void handOver(PlayerState state) {
        // Writing the server-side state into an 8256 message and reading it into GameDataManager's
        // player data loads it into the client without sending anything.
        Message2 message = Message2.create((short) 8256);
        message.write(state);
        message.read(GameDataManager.INSTANCE.getPlayerData());
    }

    private static PlayerState server() throws Exception {
        return GameServer.start().world.accounts.get(0).cardTrade;
    }

    /** The eight card slots of the selected item's tab. */
    static List<DrawArea> itemSlots() {
        List<DrawArea> found = new ArrayList<>();
        collect(ItemListPage.INSTANCE.itemList.getBodyView(0), found);
        return found;
    }

    private static void collect(DrawArea view, List<DrawArea> found) {
        // Only views whose painter is a TradeItemView with slot 5 are collected. The walk is
        // depth-first in child order, and the tests index the result 0 to 7.
        if (view.getPainter() instanceof TradeItemView && ((TradeItemView) view.getPainter()).slot == 5) {
            found.add(view);
        }
        if (view instanceof Container) {
            // The walk recurses into every Container, including one that was itself collected.
            for (DrawArea child : ((Container) view).getItems()) {
                collect(child, found);
            }
        }
    }

    private static DrawArea cell(int i) {
        // Returns the i-th child of the card grid, whether visible or not.
        return ItemListPage.INSTANCE.itemGrid.getItems().get(i);
    }

    static String gear(DrawArea slot) {
        TradeItemView view = (TradeItemView) slot.getPainter();
        // Returns null for a slot without equipment, which the assertNull checks rely on.
        return view.item.getEquipment() == null ? null : view.item.getEquipment().getName();
    }

    private static void drag(Device device, DrawArea from, DrawArea to) throws InterruptedException {
        device.drag(from.getBounds().centerX(), from.getBounds().centerY(), to.getBounds().centerX(), to.getBounds().centerY());
        device.waitFor(100);
    }

    private static void reopen(Device device) throws InterruptedException {
        // Hiding then opening runs the page's open path again, including its refresh.
        ItemListPage.INSTANCE.hide();
        ItemListPage.INSTANCE.open();
        device.waitFor(100);
    }

    @Test
    public void tradePageShowsItemSlotsAndCards() throws Exception {
        Device device = open();
        device.shot("/tmp/shop3-trade.png");
        List<DrawArea> slots = itemSlots();
        assertEquals(8, slots.size());
        // All eight item slots exist, but only three of the grid's cards are visible.
        assertEquals(3, ItemListPage.INSTANCE.itemGrid.getItems().stream().filter(DrawArea::isVisible).count());
        assertEquals("gear-0", gear(slots.get(0)));
        assertEquals("spear", gear(cell(0)));
        // a refresh, as reopening runs one, replaces the item's stats line rather than adding another
        reopen(device);
        // Texts starting with "[" are taken as the stats line. After the reopen there must be
        // exactly one.
        assertEquals(1, Device.texts(ItemListPage.INSTANCE.itemList.getBodyView(0)).stream().filter(t -> t.startsWith("[")).count());
    }

    @Test
    public void aCardDraggedOntoAnItemAsksToConfirmThenTrades() throws Exception {
        Device device = open();
        reopen(device);
        List<DrawArea> slots = itemSlots();
        // a card with equipment onto an item slot with equipment: the comparison asks first
        drag(device, cell(0), slots.get(0));
        device.shot("/tmp/shop3-confirm.png");
        // The dialog's buttons are found by their label text. The grandparent of the button holds
        // the dialog's texts, including one that joins both equipment names.
        DrawArea confirm = Device.find("\u786e\u5b9a");
        assertNotNull(confirm);
        assertTrue(Device.texts(confirm.getParent().getParent()).toString(),
                Device.texts(confirm.getParent().getParent()).contains("spearQHgear-0Sj15QI"));
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        // 8292 swaps them
        assertEquals("spear", server().getItems()[0].getCards()[0].getEquipment().getName());
        assertEquals("spear", gear(slots.get(0)));
        assertEquals("gear-0", gear(cell(0)));

        // a sent trade holds further drops until the stand-in's 24577 (carrying 8292) ends it; then a
        // card onto an empty slot trades without asking
        drag(device, cell(0), slots.get(4));
        device.waitFor(300);
        assertEquals("gear-0", server().getItems()[0].getCards()[4].getEquipment().getName());
        assertEquals("gear-0", gear(slots.get(4)));
        assertNull(gear(cell(0)));
    }

    @Test
    public void aTapOnACardExpandsOrShowsItsTooltip() throws Exception {
        Device device = open();
        // Card 2's state is changed on the server, handed over, and the page reopened, so the page
        // builds with that card in the new state.
        server().getCards()[2].setState((byte) 1);
        handOver(server());
        reopen(device);
        // a card that is not open asks to expand the list
        device.tap(cell(2).getBounds().centerX(), cell(2).getBounds().centerY());
        device.waitFor(100);
        device.shot("/tmp/shop3-expand.png");
        String prefix = App.getInstance().getString(R.string.expand_prefix);
        // The expand prompt is drawn on EffectManager's top layer and is matched by the prefix
        // from the string resource.
        assertTrue(Device.texts(EffectManager.getInstance(EffectManager.Layer.top)).stream().anyMatch(t -> t.startsWith(prefix)));
        // The cancel label closes the prompt before the next tap.
        device.tap("\u53d6\u6d88");
        device.waitFor(100);
        // an open card with equipment shows its tooltip
        device.tap(cell(0).getBounds().centerX(), cell(0).getBounds().centerY());
        device.waitFor(100);
        device.shot("/tmp/shop3-tooltip.png");
        assertTrue(TipPopup.getInstance().isShowing());
        // The tooltip holds exactly one text, the equipment name of card 0.
        assertEquals(List.of("spear"), Device.texts(ItemTooltip.getInstance()));
    }

    @Test
    public void logoutSends16411() throws Exception {
        Device device = open();
        reopen(device);
        // Taps the control labelled QN.
        device.tap("QN");
        device.waitFor(300);
        // the stand-in answers 16411 with the player's own state, which names no units: the page keeps its items
        assertTrue(Device.texts(ItemListPage.INSTANCE).contains("item-1"));
        // and with 24577 (carrying 16411), after which a drop trades again
        drag(device, cell(0), itemSlots().get(4));
        device.waitFor(300);
        // Traced: cell 0 holds spear, and dropping it on empty slot 4 puts spear in the server's
        // slot 4, so drops work again after 16411.
        assertEquals("spear", server().getItems()[0].getCards()[4].getEquipment().getName());
    }

    @Test
    public void theLocalCodesRefreshThePage() throws Exception {
        Device device = open();
        reopen(device);
        PlayerState state = server();
        state.getItems()[0].setName("item-renamed");
        // The server state is changed in place; the page does not yet show these changes.
        state.getCards()[0].setEquipment(null);
        // read as the player's state without the refresh codes: the page keeps what it shows
        handOver(state);
        device.waitFor(100);
        assertTrue(Device.texts(ItemListPage.INSTANCE).contains("item-1"));
        assertEquals("spear", gear(cell(0)));
        // Posting key 12299 shows the new item name but leaves card 0 as spear. Key 12298 then
        // updates the cards, so card 0 takes the null equipment handed over above.
        GameSession.getInstance().postEvent(MessageKey.of((short) 12299));
        device.waitFor(100);
        assertTrue(Device.texts(ItemListPage.INSTANCE).contains("item-renamed"));
        assertEquals("spear", gear(cell(0)));
        GameSession.getInstance().postEvent(MessageKey.of((short) 12298));
        device.waitFor(100);
        assertNull(gear(cell(0)));
    }


    @Test
    public void aCancelledComparisonSendsNothing() throws Exception {
        Device device = open();
        reopen(device);
        List<DrawArea> slots = itemSlots();
        // Slot 1 already holds gear-1, so dropping card 0 on it opens the comparison instead of
        // trading at once.
        drag(device, cell(0), slots.get(1));
        assertNotNull(Device.find("\u53d6\u6d88"));
        device.tap("\u53d6\u6d88");
        device.waitFor(300);
        // After cancel, the server's slot 1 is still gear-1, card 0 still shows spear, and no
        // confirm button remains.
        assertEquals("gear-1", server().getItems()[0].getCards()[1].getEquipment().getName());
        assertEquals("spear", gear(cell(0)));
        assertNull(Device.find("\u786e\u5b9a"));
    }
}
