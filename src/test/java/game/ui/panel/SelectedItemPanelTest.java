/*
 * Drives the selected-item panel's four buttons against a started game server. The panel is bound
 * to the second of the signed-in player's own items. Each tap is then checked by the message ids
 * the server received and by which panels show afterwards. The last steps check that, once
 * cleared, the panel holds item id 0 and a fresh register leaves the send button inert.
 */
package game.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.index.PlayerState;
import app.shop.InventoryPanel;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;
import game.model.SelectedItem;
import game.ui.share.SharePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SelectedItemPanelTest {
    /** Use opens the holder's bag (8249), send sends 8260, share opens the share panel, clear closes and disarms the buttons. */
    @Test
    public void theButtonsUseSendShareAndClear() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        PlayerState me = GameDataManager.INSTANCE.getPlayerData();
        SelectedItemPanel.instance.bind(new SelectedItem(me.getItems()[1], me));
        SelectedItemPanel.instance.register();
        device.waitFor(100);
        device.shot("/tmp/selected.png");
        assertTrue(Device.texts(SelectedItemPanel.instance).contains("hero"));

        GameServer server = GameServer.start();
        // The received ids are cleared before each tap, so each assertion sees only what that tap
        // caused.
        server.received.clear();
        device.tap("Mw");
        device.waitFor(300);
        assertTrue(server.received.contains(8260));

        server.received.clear();
        device.tap("Mv");
        device.waitFor(300);
        assertTrue(server.received.contains(8249));
        assertTrue(InventoryPanel.INSTANCE.isShowing());
        // Each panel opened by a button is hidden once checked, so the next tap starts from the
        // selected-item panel alone.
        InventoryPanel.INSTANCE.hide();
        device.tap("Mx");
        device.waitFor(100);
        assertTrue(SharePanel.instance.isShowing());
        SharePanel.instance.hide();

        device.tap("My");
        assertFalse(SelectedItemPanel.instance.isShowing());
        assertEquals(0, SelectedItemPanel.instance.itemId);
        // Cleared: the buttons do nothing.
        server.received.clear();
        // Registering again shows the panel with its cleared state, so the tap below tests the
        // inert button rather than a hidden panel.
        SelectedItemPanel.instance.register();
        device.waitFor(50);
        device.tap("Mw");
        device.waitFor(300);
        assertFalse(server.received.contains(8260));
    }
}
