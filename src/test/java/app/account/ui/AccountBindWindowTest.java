/*
 * Drives the account bind window under Robolectric against a game server the test starts. The test
 * signs the first account in with a role, opens the window, checks the three status rows and
 * claims the second. It then checks that the bind tab refuses a code that is not seventeen digits
 * and stores one that is. Assertions read the server's account state directly, so every tap that
 * sends a request is followed by a wait.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.overlay.Container;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountBindWindowTest {
    @Test
    public void listsTheStatusRowsClaimsOneAndBindsOnlySeventeenDigits() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        // as the action menu's case 95 opens it
        AccountBindWindow.INSTANCE.open();
        device.waitFor(400);
        device.shot("/tmp/i17-bind-list.png");

        DrawArea first = Device.find("status-1").getParent();
        // The row list is reached through the first status label's parent's parent, so the test
        // depends on that nesting of the layout.
        List<DrawArea> rows = ((Container) first.getParent()).getItems();
        assertEquals(3, rows.size());
        AccountBindWindow.AccountRow second = (AccountBindWindow.AccountRow) rows.get(1);
        assertEquals("status-2", Device.text(second.statusLabel));
        assertTrue(second.toggle.isVisible());
        assertFalse(((AccountBindWindow.AccountRow) rows.get(0)).toggle.isVisible());

        device.tap(second.toggle.getBounds().centerX(), second.toggle.getBounds().centerY());
        device.waitFor(400);
        // Only the second row showed a toggle; after the claim its state becomes 2 (claimed), and
        // the first and third keep their served states 2 and 0.
        assertTrue(Arrays.equals(new byte[] {2, 2, 0}, account.statusList.getStates()));
        assertFalse(second.toggle.isVisible());

        // the bind tab: a code of another length is refused, 17 digits are sent
        device.tap("abU");
        device.waitFor(200);
        DrawArea input = AccountBindWindow.INSTANCE.accountInput;
        device.tap(input.getBounds().centerX(), input.getBounds().centerY());
        type(device, "123");
        device.tap("aeL");
        device.waitFor(300);
        device.shot("/tmp/i17-bind-code.png");
        assertTrue(Device.toasts().contains("afw"));
        // The refused three-digit code never reaches the account, which keeps an empty boundCode.
        assertEquals("", account.boundCode);

        device.tap(input.getBounds().centerX(), input.getBounds().centerY());
        type(device, "76543210987654321");
        device.tap("aeL");
        device.waitFor(300);
        assertEquals("76543210987654321", account.boundCode);
    }

    /** Types as TaskScreenTest.type does (the test ends the field's batch edit itself). */
    static void type(Device device, String text) throws InterruptedException {
        device.waitFor(100);
        device.type(text);
        device.field.onEndBatchEdit();
    }
}
