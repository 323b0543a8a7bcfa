/*
 * Tests the exchange screen, which the test opens directly after sign-in. giveItems builds a byte
 * stream and feeds it to the client's item bag reader to set the count of item type 8. button
 * returns the first ThemeButton in a list row. One test exchanges row 1 and checks the server
 * count, and the other checks the refusals for level, item count and gold while the server count
 * stays unchanged.
 */
package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.overlay.Container;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.ThemeButton;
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
public class ExchangeScreenTest {
    /** The player's count of item type 8: no handler in the build brings the bag yet, so it is read as the server would send it. */
    static void giveItems(int count) throws Exception {
        // The stream is written in the order the bag's read consumes it; only the final int, the
        // count, varies between calls.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(1);
        out.writeShort(9);
        out.writeInt(3);
        out.writeByte(8);
        out.writeInt(count);
        GameDataManager.INSTANCE.getItemBag().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    static ThemeButton button(int row) {
        // Each row is a Container; its first ThemeButton child is the button tapped, and a row
        // without one fails the test.
        for (DrawArea view : ((Container) ExchangeScreen.instance.list.getWidgets().get(row)).getChildren()) {
            if (view instanceof ThemeButton) {
                return (ThemeButton) view;
            }
        }
        throw new AssertionError("no button in row " + row);
    }

    /** No project file opens the screen; a test opens it as a screen opens: it asks for the rows (16420) and 16421 fills them. */
    static Device open() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        // 30 items covers row 1's cost of 20.
        giveItems(30);
        ExchangeScreen.instance.open();
        device.waitFor(300);
        return device;
    }

    static void tap(Device device, DrawArea view) throws Exception {
        device.tap(view.getBounds().centerX(), view.getBounds().centerY());
    }

    @Test
    public void listsTheRowsAndExchangesOne() throws Exception {
        Device device = open();
        device.shot("/tmp/exchange.png");
        assertEquals(2, ExchangeScreen.instance.list.getWidgets().size());
        assertTrue(Device.texts(ExchangeScreen.instance).contains("exchange-301x1"));
        assertTrue(Device.texts(ExchangeScreen.instance).contains("aej20aek5"));

        tap(device, button(0));
        // The confirmation text includes the cost of 20 and the row's name.
        assertNotNull(Device.find("aep20aeqaeh[exchange-301]aer"));
        device.tap("\u786e\u5b9a");
        device.waitFor(300);
        // The server's exchangeItems reads 10, equal to the 30 given less the cost of 20.
        assertEquals(10, GameServer.start().world.accounts.get(0).exchangeItems);
    }

    @Test
    public void anExchangeAboveTheLevelOrTheCountIsRefused() throws Exception {
        Device device = open();
        int before = GameServer.start().world.accounts.get(0).exchangeItems;

        // Row 2 asks level 30; the hero is 10.
        tap(device, button(1));
        // The refusal text includes the row's name and the required level of 30.
        assertNotNull(Device.find("aeh[exchange-302]aem30aen"));
        device.tap("\u5173\u95ed");

        // Row 1 costs 20 of item 8.
        giveItems(19);
        tap(device, button(0));
        assertTrue(Device.toasts().contains("aeo"));

        // With gold at 0, the same tap shows adY.
        GameDataManager.INSTANCE.getPlayerData().setGold(0);
        tap(device, button(0));
        assertTrue(Device.toasts().contains("adY"));
        device.waitFor(300);
        // None of the refused taps changed the server's count.
        assertEquals(before, GameServer.start().world.accounts.get(0).exchangeItems);
    }
}
