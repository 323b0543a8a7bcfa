/*
 * Pushes task messages into the item list screen and reads back, by reflection, the cards held by
 * its second tab. A full item packet fills the list. A one-item packet sent as TASK_COMPLETE
 * replaces the entry at its index and keeps the length. The same packet sent as TASK_REWARD leaves
 * only its one item.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;

import app.board.ui.MainBoardScreen;
import app.overlay.TabView;
import app.ui.screen.ItemListScreen;
import com.game.app.Launcher.Device;
import com.google.gson.Gson;
import model.board.Card;
import model.task.ItemPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TaskHandlersTest {
    /**
     * Reads the private pages field of ItemListScreen and takes the body view at tab index 1. It
     * then reads that view's private items array, looking the field up on the view's runtime class
     * because the tab's type is not named here.
     */
    private static Card[] shown() throws ReflectiveOperationException {
        Object tab = ((TabView) HandlerTests.field(ItemListScreen.instance, ItemListScreen.class, "pages")).getBodyView(1);
        return (Card[]) HandlerTests.field(tab, tab.getClass(), "items");
    }

    /** The item list's data (8234), one item (8245) and its list (8244) come on the task messages. */
    @Test
    public void theTaskMessagesFillTheItemList() throws Exception {
        Device device = HandlerTests.signedIn();
        // Action 85 (the board's shop button) opens the list so.
        MainBoardScreen.INSTANCE.show();
        ItemListScreen.instance.show();
        device.waitFor(200);
        ItemPacket items = GameServer.start().world.accounts.get(0).itemList;
        HandlerTests.push(device, PacketHandlers.TASK_STATE, items);
        device.shot("/tmp/task-items.png");
        assertEquals(items.getItems().length, shown().length);

        ItemPacket one = new Gson().fromJson("{\"mask\":3,\"index\":0,\"items\":[{\"mask\":33,\"slot\":0,"
                + "\"equipment\":{\"mask\":7,\"id\":9,\"type\":1,\"name\":\"done-1\"}}]}", ItemPacket.class);
        HandlerTests.push(device, PacketHandlers.TASK_COMPLETE, one);
        assertEquals(items.getItems().length, shown().length);
        assertEquals("done-1", shown()[0].getEquipment().getName());

        HandlerTests.push(device, PacketHandlers.TASK_REWARD, one);
        assertEquals(1, shown().length);
    }
}
