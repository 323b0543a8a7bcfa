/*
 * Starts the device with no login failure set. It checks that the SDK's user id, name and token
 * reach SdkManager, and that sign-in replaces the main menu with the game context on server 1 with
 * no wait left pending.
 */
package game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;
import com.game.result.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void theSdkTokenSignsInAndTheGameOpens() throws Exception {
        Device.start();

        assertEquals(FGwan.USER_ID, SdkManager.userId);
        assertEquals(FGwan.USER_NAME, SdkManager.username);
        assertEquals(FGwan.TOKEN, SdkManager.token);
        // The stand-in knew the token: 4100 closed the menu and opened the game on the account's server.
        assertFalse(MainMenuScene.instance.isRegistered());
        assertTrue(GameContext.get().isRegistered());
        assertEquals(1, GameContext.get().getServerId());
        assertFalse(Game.isWaiting());
    }
}
