/*
 * Drives two overlay panels on a Robolectric device. One is opened by tapping the screen's primary
 * button and the other is registered directly, and each is checked by the texts it shows.
 */
package app.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class IxtaTroPanelsTest {
    @Test
    public void theDetailButtonOpensTheDetail() throws Exception {
        Device device = IxtaTroScreenTest.open();
        IxtaTroScreenTest.tap(device, IxtaTroScreen.INSTANCE.primaryButton);
        // Gives the tap time to open the panel before the panel and its texts are checked.
        device.waitFor(400);
        device.shot("/tmp/ixtatro-detail.png");
        assertTrue(DetailPanel.INSTANCE.isShowing());
        assertTrue(Device.texts(DetailPanel.INSTANCE).toString(), Device.texts(DetailPanel.INSTANCE).contains("detail-2"));
        // Each header stands over its column: the name header over the rows' names.
        assertEquals(Device.find("detail-2").getBounds().centerX(), Device.find("Ph").getBounds().centerX(), 5);
        // The screen and panel are static instances, so they are unregistered here to keep a later
        // test from finding them still registered.
        DetailPanel.INSTANCE.unregister();
        IxtaTroScreen.INSTANCE.unregister();
    }

    /** No first-commit file opens the info panel; it opens as a screen opens. */
    @Test
    public void theInfoPanelShowsItsText() throws Exception {
        // The first account's role is set on the started server before Device.start runs.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        InfoPanel.instance.register();
        device.waitFor(400);
        assertTrue(Device.texts(InfoPanel.instance).toString(), Device.texts(InfoPanel.instance).contains("info-1"));
        InfoPanel.instance.unregister();
    }
}
