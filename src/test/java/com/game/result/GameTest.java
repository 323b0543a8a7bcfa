/*
 * Checks that a request whose reply never comes is still waiting after one second, and stops
 * waiting once a further Game.TIMEOUT_MS has passed.
 */
package com.game.result;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void aRequestWhoseReplyNeverComesStopsWaitingAfterTheTimeout() throws Exception {
        FGwan.failLogin(205);
        Device device = Device.start();
        Game.awaitReply((short) 9001, (short) 9002);
        device.waitFor(1000);
        assertTrue(Game.isWaiting());

        // Waiting the full timeout on top of the first second puts the check past the deadline.
        device.waitFor((int) Game.TIMEOUT_MS);
        assertFalse(Game.isWaiting());
    }
}
