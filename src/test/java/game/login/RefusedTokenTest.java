/*
 * Signs in with a token the server does not recognise, then checks that the main menu stays
 * registered, the game context is not opened and Game is no longer waiting.
 */
package game.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;
import com.game.result.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefusedTokenTest {
    @Test
    public void aTokenTheServerDoesNotKnowKeepsTheMenu() throws Exception {
        FGwan.useToken("unknown-token");
        Device.start();

        assertTrue(MainMenuScene.instance.isRegistered());
        assertFalse(GameContext.get().isRegistered());
        // The failure reply ended the wait.
        assertFalse(Game.isWaiting());
    }
}
