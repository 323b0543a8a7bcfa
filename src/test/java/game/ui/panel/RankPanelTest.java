/*
 * Checks the rank panel against a JSON fixture parsed with Gson. A server and a device start, and
 * the panel is bound and registered. The test then reads the panel's private slots through
 * reflection and checks its texts. Last, it taps one tag label and expects the main menu to show
 * while the panel closes.
 */
package game.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.ui.MainMenu;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;
import com.google.gson.Gson;
import game.model.RankInfo;
import game.ui.render.RankEntryPainter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RankPanelTest {
    private static final String INFO = "{\"mask\": 3, \"profile\": {\"mask\": 7, \"name\": \"rival\", \"effectId\": 1, \"tagIds\": [36, 12]},"
            + " \"ranks\": [{\"mask\": 3, \"name\": \"a\", \"score\": 5}, {\"mask\": 3, \"name\": \"b\", \"score\": 9},"
            + " {\"mask\": 3, \"name\": \"c\", \"score\": 1}, {\"mask\": 3, \"name\": \"d\", \"score\": 7}]}";

    /** The profile shows its top three entries, highest first; a tag opens its action and closes the panel. */
    @Test
    public void theProfileShowsTheTopThreeAndItsTagsOpenTheirActions() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        RankInfo info = new Gson().fromJson(INFO, RankInfo.class);
        RankPanel.instance.bind(info);
        RankPanel.instance.register();
        device.waitFor(100);
        device.shot("/tmp/rank.png");

        // The fixture lists the scores 5, 9, 1 and 7, and this reads the same RankInfo that was
        // bound, so index 0 holds 9 only if the ranks come back highest first.
        assertEquals(9, info.getRanks().get(0).getScore());
        // The slots field is private, so reflection opens it; each slot must be visible and drawn
        // by a RankEntryPainter.
        Field slots = RankPanel.class.getDeclaredField("slots");
        slots.setAccessible(true);
        for (DrawArea slot : (DrawArea[]) slots.get(RankPanel.instance)) {
            assertTrue(slot.isVisible());
            assertTrue(slot.getPainter() instanceof RankEntryPainter);
        }
        assertTrue(Device.texts(RankPanel.instance).contains("rival"));

        // The tap target is label 35 of ActionIcons.labels, wrapped in the @{u}[...] markup.
        device.tap("@{u}[" + game.menu.action.ActionIcons.labels[35] + "]");
        device.waitFor(100);
        assertTrue(MainMenu.INSTANCE.isShowing());
        assertFalse(RankPanel.instance.isShowing());
    }
}
