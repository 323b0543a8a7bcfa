package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import com.game.app.Launcher.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EquipmentScreenTest {
    /** The gems the player holds: no handler in the build brings them yet, so the state is read as the server would send it. */
    static void giveGems(int gems) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(1L << 29);
        out.writeInt(gems);
        GameDataManager.INSTANCE.getPlayerData().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    static void tap(Device device, DrawArea view) throws Exception {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    /** Opens the shop as ActionHandler's case 28 does; it asks for the goods (8230) and 8320 fills the slots. */
    static Device open() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        giveGems(500);
        EquipmentScreen.instance.open();
        device.waitFor(300);
        return device;
    }

    @Test
    public void showsTheGoodsAndBuysOne() throws Exception {
        Device device = open();
        device.shot("/tmp/equipment.png");
        EquipmentScreen screen = EquipmentScreen.instance;
        assertEquals("equip-101", screen.slots[0].countLabel.getText());
        assertEquals("equip-102x1", screen.slots[1].countLabel.getText());
        assertEquals("aez600", screen.slots[5].priceLabel.getText());
        assertEquals("row-1", Device.text(screen.rows[0]));
        assertEquals("", Device.text(screen.rows[3]));
        assertTrue(screen.timer.getText().length() > 0);

        tap(device, screen.slots[0].actionButton);
        device.waitFor(300);
        assertEquals(1, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertFalse(screen.slots[0].actionButton.isEnabled());
        assertTrue(screen.slots[1].actionButton.isEnabled());

        // Refresh: under level 50 it only says so; from 50 it asks, then 8322 brings the goods back.
        GameDataManager.INSTANCE.getPlayerData().setLevel(5);
        tap(device, Device.find("aev"));
        assertNotNull(Device.find("aew"));
        device.tap("\u5173\u95ed");
        GameDataManager.INSTANCE.getPlayerData().setLevel(60);
        tap(device, Device.find("aev"));
        assertNotNull(Device.find("aex"));
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        assertEquals(0, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertTrue(screen.slots[0].actionButton.isEnabled());
    }

    @Test
    public void aBuyWithoutGoldOrEnoughGemsIsRefused() throws Exception {
        Device device = open();
        EquipmentScreen screen = EquipmentScreen.instance;
        byte locked = GameServer.start().world.accounts.get(0).equipmentShop.getLockMask();

        tap(device, screen.slots[5].actionButton);
        assertTrue(Device.toasts().contains("adZ"));
        int gold = GameDataManager.INSTANCE.getPlayerData().getGold();
        GameDataManager.INSTANCE.getPlayerData().setGold(0);
        tap(device, screen.slots[1].actionButton);
        assertTrue(Device.toasts().contains("adY"));
        GameDataManager.INSTANCE.getPlayerData().setGold(gold);
        device.waitFor(300);
        assertEquals(locked, GameServer.start().world.accounts.get(0).equipmentShop.getLockMask());
        assertTrue(screen.slots[1].actionButton.isEnabled());
    }
}
