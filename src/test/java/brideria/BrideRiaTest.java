package brideria;

import static org.junit.Assert.assertEquals;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BrideRiaTest {
    /**
     * The paid state set through FGwan would otherwise carry into later tests.
     */
    @After
    public void unpaidAgain() {
        FGwan.setPaid(false);
    }

    /** Lets BrideRia's timer fire once, as the frame loop fires timers, and gives the toasts then. */
    private static List<String> firePayTimer(Device device) throws Exception {
        // Waits until the earlier toasts are gone, so the returned list holds only what this
        // firing showed.
        while (!Device.toasts().isEmpty()) {
            device.waitFor(200);
        }
        // Scheduled, given 1300 ms and then cancelled, so it fires once per call.
        GameConfig.config.timer.schedule();
        device.waitFor(1300);
        GameConfig.config.timer.cancel();
        device.waitFor(200);
        return Device.toasts();
    }

    @Test
    public void theTimerPaysInTheSdkAndAnUnpaidAnswerShowsItsCode() throws Exception {
        GameServer.start().world.accounts.get(0).role = "x";
        Device device = Device.start();

        // The 5gwan stand-in answers unpaid: PayCallback shows code:message.
        assertEquals(Collections.singletonList(FGwan.UNPAID + ":not paid"), firePayTimer(device));

        // A paid answer shows nothing.
        FGwan.setPaid(true);
        // With a paid answer the list must be empty: no toast at all.
        assertEquals(Collections.emptyList(), firePayTimer(device));
    }
}
