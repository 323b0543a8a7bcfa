package com.game.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;
import game.data.state.FriendManager;
import game.data.state.ItemStateManager;
import game.ui.rank.RankListScreen;
import game.ui.rank.RankManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListHandlersTest {
    /** Friends (8204), items (8257), the shop's goods (8258) and the ranks (12293) reach their managers
     *  after sign-in; the rank list shows the ranks. */
    @Test
    public void theListsReachTheirManagers() throws Exception {
        // Sign-in alone delivers all four lists; no push is needed.
        Device device = HandlerTests.signedIn();
        assertArrayEquals(new String[] { "friend-1", "friend-2" }, FriendManager.INSTANCE.getNames());
        assertEquals(2, ItemStateManager.INSTANCE.getItems().length);
        assertEquals("owned-2", ItemStateManager.INSTANCE.getItems()[1].getEquipment().getName());
        assertEquals("goods-1", ItemStateManager.INSTANCE.getGoods()[0].getEquipment().getName());
        assertEquals(3, RankManager.INSTANCE.getList().getNames().length);

        // No first-commit file opens the rank list; it opens as a screen opens.
        RankListScreen.INSTANCE.show();
        device.waitFor(200);
        device.shot("/tmp/ranklist.png");
        // Each entry reads as position, name and score, highest score first: rank-1 with 300 comes
        // first and rank-3 with 100 comes third.
        assertTrue(Device.texts(RankListScreen.INSTANCE).contains("1. rank-1 300"));
        assertTrue(Device.texts(RankListScreen.INSTANCE).contains("3. rank-3 100"));
    }
}
