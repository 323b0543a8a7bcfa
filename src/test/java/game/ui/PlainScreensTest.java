/*
 * Opens seventeen PlainScreen singletons one after another, each with the calls its menu action
 * uses. It checks that each screen is showing, reads its title label by reflection and expects the
 * screen's simple class name there, and taps the corner button to close it. A screenshot of each
 * open screen is saved along the way.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.overlay.Label;
import app.overlay.ToolbarBase;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;
import game.ui.character.SkillTree;
import game.ui.character.shop.ShopCheckout;
import game.ui.character.shop.ShopExtraPanel;
import game.ui.chat.ChatWindow;
import game.ui.checkin.CheckinPanel;
import game.ui.event.EventPanel;
import game.ui.guide.GuidePanel;
import game.ui.guide.TutorialPanel;
import game.ui.lobby.ChallengeScreen;
import game.ui.lobby.LobbyScreen;
import game.ui.lobby.ReplayScreen;
import game.ui.lobby.SettingsScreen;
import game.ui.notice.NoticeScreen;
import game.ui.pet.PetPanel;
import game.ui.profile.ProfilePanel;
import game.ui.squad.FormationPanel;
import game.ui.status.StatusScreen;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {
    /**
     * Reads the private titleBar field declared on ToolbarBase by reflection, so one helper serves
     * every subclass. If that field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    static String title(ToolbarBase screen) throws Exception {
        Field titleBar = ToolbarBase.class.getDeclaredField("titleBar");
        titleBar.setAccessible(true);
        return ((Label) titleBar.get(screen)).getText();
    }

    /** Each screen opens with the calls of its ActionHandler case, shows its name and closes with its corner button. */
    @Test
    public void eachScreenOpensShowsItsTitleAndCloses() throws Exception {
        // The first account gets a role so start reaches the game instead of role creation.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        Map<PlainScreen, Runnable> openers = new LinkedHashMap<>();
        // PetPanel needs a reset and ChatWindow a reload before show; every other screen opens
        // through a single open or show call.
        openers.put(PetPanel.INSTANCE, () -> { PetPanel.INSTANCE.reset(); PetPanel.INSTANCE.show(); });
        openers.put(LobbyScreen.INSTANCE, LobbyScreen.INSTANCE::open);
        openers.put(ReplayScreen.INSTANCE, ReplayScreen.INSTANCE::open);
        openers.put(GuidePanel.INSTANCE, GuidePanel.INSTANCE::open);
        openers.put(ChatWindow.INSTANCE, () -> { ChatWindow.INSTANCE.reload(); ChatWindow.INSTANCE.show(); });
        openers.put(ChallengeScreen.INSTANCE, ChallengeScreen.INSTANCE::open);
        openers.put(EventPanel.INSTANCE, EventPanel.INSTANCE::open);
        openers.put(TutorialPanel.INSTANCE, TutorialPanel.INSTANCE::open);
        openers.put(ShopExtraPanel.INSTANCE, ShopExtraPanel.INSTANCE::show);
        openers.put(ShopCheckout.INSTANCE, ShopCheckout.INSTANCE::show);
        openers.put(SkillTree.INSTANCE, SkillTree.INSTANCE::open);
        openers.put(ProfilePanel.INSTANCE, ProfilePanel.INSTANCE::open);
        openers.put(SettingsScreen.INSTANCE, SettingsScreen.INSTANCE::open);
        openers.put(FormationPanel.INSTANCE, FormationPanel.INSTANCE::open);
        openers.put(CheckinPanel.INSTANCE, CheckinPanel.INSTANCE::open);
        openers.put(StatusScreen.INSTANCE, StatusScreen.INSTANCE::show);
        openers.put(NoticeScreen.INSTANCE, NoticeScreen.INSTANCE::show);
        // Guards the count, so a duplicate key, which the map would merge, or a dropped entry is
        // noticed.
        assertEquals(17, openers.size());

        for (Map.Entry<PlainScreen, Runnable> entry : openers.entrySet()) {
            PlainScreen screen = entry.getKey();
            // The simple class name labels failures and screenshot files, and it is also the title
            // expected on each screen.
            String name = screen.getClass().getSimpleName();
            entry.getValue().run();
            device.waitFor(100);
            device.shot("/tmp/plain-" + name + ".png");
            assertTrue(name, screen.isShowing());
            assertEquals(name, title(screen));
            DrawArea close = screen.getCornerButton();
            // No wait follows this tap, so the screen must already be hidden once the tap has been
            // handled.
            device.tap(close.getBounds().centerX(), close.getBounds().centerY());
            assertFalse(name, screen.isShowing());
        }
    }
}
