package app.shop2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.account.ui.MainMenu;
import app.dungeon.hud.HudManager;
import app.dungeon.hud.HudTest;
import app.dungeon.hud.SideMenu;
import app.overlay.view.DrawArea;
import com.game.app.AppConfig;
import com.game.app.Launcher.Device;
import data.shop.ShopData;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandlerTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShopPanelTest {
    /** The button of the hub's slot at that index. */
    public static DrawArea button(int index) throws Exception {
        Field slots = ShopPanel.class.getDeclaredField("slots");
        slots.setAccessible(true);
        Object slot = ((Object[]) slots.get(ShopPanel.instance))[index];
        Field button = slot.getClass().getDeclaredField("button");
        button.setAccessible(true);
        return (DrawArea) button.get(slot);
    }

    /** Opens the hub's entry at that index as a player does: the HUD's hub slot (15), drags up its list
     *  until the entry's button is on the screen, the button. */
    public static void openEntry(Device device, int index) throws Exception {
        HudTest.tap(device, HudTest.slot(HudManager.instance.getSidePanel(), SideMenu.ids, 15));
        device.waitFor(300);
        // The loop makes at most three 300 px drags and stops once the button's bottom is within
        // the design height. If it is still below after three drags, the tap happens anyway.
        for (int i = 0; i < 3 && button(index).getBounds().bottom > AppConfig.designHeight; ++i) {
            device.drag(400, 400, 400, 100);
            device.waitFor(300);
        }
        // Bounds are read again after the drags, because scrolling moved the button.
        device.tap(button(index).getBounds().centerX(), button(index).getBounds().centerY());
        device.waitFor(400);
    }

    /** Id 15 asks for the hub (8314, waits for 8315) and shows its entries; an entry's button opens its id. */
    @Test
    public void theHubShowsItsEntriesAndOpensThem() throws Exception {
        // The role is set before the device starts, so the sign-in sees it.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        // These feature ids are unlocked before the hub opens; 15 is the hub itself.
        for (short id : new short[] {15, 11, 14, 36, 35, 79, 102, 38}) {
            FeatureState.instance.unlock(id);
        }
        GameServer.start().received.clear();
        ActionHandlerTest.press(device, 15);
        device.waitFor(300);
        assertTrue(GameServer.start().received.contains(8314));
        assertNotNull(ShopData.current);
        assertTrue(ShopPanel.instance.isShowing());
        assertTrue(Device.texts(ShopPanel.instance).contains("Qshub-36"));
        assertTrue(Device.texts(ShopPanel.instance).contains("Qschest-2-subtitle"));
        device.shot("/tmp/hub.png");

        // 35 cannot be taken: its button is hidden. 36 can: its button opens id 36.
        assertFalse(button(4).isVisible());
        assertTrue(button(2).isVisible());
        device.tap(button(2).getBounds().centerX(), button(2).getBounds().centerY());
        device.waitFor(100);
        assertTrue(MainMenu.INSTANCE.isShowing());
        assertFalse(ShopPanel.instance.isShowing());

        // A second open keeps the hub's data and asks nothing.
        MainMenu.INSTANCE.hide();
        GameServer.start().received.clear();
        ActionHandlerTest.press(device, 15);
        device.waitFor(300);
        assertTrue(ShopPanel.instance.isShowing());
        assertFalse(GameServer.start().received.contains(8314));
    }
}
