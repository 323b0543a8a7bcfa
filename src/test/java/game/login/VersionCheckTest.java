/*
 * Keeps the main menu open by failing login, then drives the version button against the server's
 * version record. Level 2 offers the update and keeps the activity running, while level 1 forces
 * it and finishes the activity, and both open world.version.url. A second test broadcasts message
 * key 4097 locally and checks that it resets SdkManager.initialized.
 */
package game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;
import engine.core.event.net.MessageKey;
import engine.core.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.SdkManager;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Test
    public void updateButtonAsksForTheVersionAndOffersOrForcesTheUpdate() throws Exception {
        FGwan.failLogin(205);
        Device device = Device.start();
        String url = GameServer.start().world.version.url;

        // Level 2: the update is offered; confirming opens the link and the game goes on.
        device.tap("版本更新");
        device.waitFor(300);
        assertTrue(Device.find("您的客户端较旧,更新可获更好的游戏体验!") != null);
        device.tap("确定");
        assertEquals(url, shadowOf(device.activity).getNextStartedActivity().getDataString());
        assertFalse(device.activity.isFinishing());
        // After the optional update is confirmed the dialog is gone, so no 确定 button can be found.
        assertNull(Device.find("确定"));

        // Level 1: the update is a must; confirming opens the link and leaves.
        GameServer.start().world.version.level = 1;
        device.tap("版本更新");
        device.waitFor(300);
        assertTrue(Device.find("客户端的版本过低,必须更新版本后才可进入游戏?") != null);
        device.tap("确定");
        assertEquals(url, shadowOf(device.activity).getNextStartedActivity().getDataString());
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void aLocalCode4097ClearsTheSdkFlag() throws Exception {
        FGwan.failLogin(205);
        Device.start();
        SdkManager.initialized = true;
        // Broadcasts straight into the session, with no server traffic involved.
        GameSession.getInstance().broadcast(MessageKey.of((short) 4097));
        assertFalse(SdkManager.initialized);
    }
}
