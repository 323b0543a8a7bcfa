/*
 * Walks role creation on an account with no role. Tapping create before a name is drawn leaves the
 * role empty. Picking a slot of the third class, drawing a name and creating then gives role
 * tester1 with class 4, and the leave button swaps the login scene for the game context. Each
 * server round trip is followed by waitFor(300) and a check that Game is no longer waiting.
 */
package game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.app.Launcher.Device;
import com.game.result.Game;

import app.overlay.EffectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RoleCreationTest {
    /**
     * Scans the top EffectManager layer for the first LoginScene and returns null when none is
     * attached, in which case the first scene.isRegistered() call throws.
     */
    private static LoginScene scene() {
        for (Object view : EffectManager.getInstance(EffectManager.Layer.top).getItems()) {
            if (view instanceof LoginScene) {
                return (LoginScene) view;
            }
        }
        return null;
    }

    @Test
    public void anAccountWithoutARoleCreatesOneWithADrawnName() throws Exception {
        Device device = Device.start();
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        LoginScene scene = scene();
        assertTrue(scene.isRegistered());
        assertTrue(Device.texts(scene).contains("拳宗拥有较高的格挡率，格挡后可反击。"));

        // Creating before a name was drawn: the server refuses, the scene stays.
        device.tap(670, 400);
        device.waitFor(300);
        assertEquals("", account.role);
        assertFalse(Game.isWaiting());
        assertTrue(scene.isRegistered());

        // A slot of the third class, a drawn name, then create.
        device.tap(140, 360);
        assertTrue(Device.texts(scene).contains("玄宗拥有较高的暴击率，主力物理和战技攻击，杀人于无形。"));
        device.tap("随机取名");
        device.waitFor(300);
        assertEquals("tester1", scene.infoLabel.getText());
        device.tap(670, 400);
        device.waitFor(300);
        assertEquals("tester1", account.role);
        // The third class slot shows up as class id 4 on the server account.
        assertEquals(4, account.roleClass);
        assertFalse(Game.isWaiting());

        // The leave button goes into the game.
        device.tap(370, 400);
        assertFalse(scene.isRegistered());
        assertTrue(GameContext.get().isRegistered());
    }
}
