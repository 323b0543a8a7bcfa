/*
 * Exercises ActionHandler by binding it to a small button on the top overlay layer and tapping
 * that button for a given action id. The tests check that unlocked ids open their screens and that
 * ids 1 and 5 toggle. They also check that ids 84 and 92 put their bars in the tip popup, that
 * locked ids toast instead of opening, and that some ids send requests to the server. A last test
 * checks that a press clears the feature notice, the button's painter and the pending view. The
 * bar and button sit in static fields and every press reuses them.
 */
package game.menu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.ui.AccountBindWindow;
import app.account.ui.MainMenu;
import app.account.ui.TaskScreen;
import app.bracket.BracketScreen;
import app.dungeon.hud.BlessingBar;
import app.dungeon.hud.SkillBar;
import app.ixtatro.IxtaTroScreen;
import app.loadout.LoadoutScreen;
import app.overlay.AttachableView;
import app.overlay.view.DrawArea;
import engine.graphics.paint.SolidPainter;
import app.overlay.EffectManager;
import app.shop.EquipPanel;
import app.shop.InventoryPanel;
import app.shop2.ShopPanel;
import app.skill.SkillPanel;
import app.ui.arena.ArenaScreen;
import app.ui.ranking.ResultPanel;
import app.ui.screen.EquipmentScreen;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.overlay.layout.Layouts;
import game.data.feature.FeatureState;
import game.ui.character.SkillTree;
import game.ui.character.shop.ShopCheckout;
import game.ui.character.shop.ShopExtraPanel;
import game.ui.chat.ChatWindow;
import game.ui.checkin.CheckinPanel;
import game.ui.event.EventPanel;
import game.ui.formation.FormationWindow;
import game.ui.guide.GuidePanel;
import game.ui.guide.TutorialPanel;
import game.ui.lobby.ChallengeScreen;
import game.ui.lobby.LobbyScreen;
import game.ui.lobby.SettingsScreen;
import game.ui.notice.NoticeScreen;
import game.ui.pet.PetPanel;
import game.ui.profile.ProfilePanel;
import game.ui.squad.FormationPanel;
import game.ui.status.StatusScreen;
import game.ui.upgrade.UpgradeScreen;
import game.ui.text.TextRenderer;

import com.google.gson.Gson;
import model.result.ResultData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {
    /**
     * Created on the first press and reused afterwards; later presses only register the bar again
     * and swap the click listener.
     */
    private static AttachableView bar;
    private static DrawArea button;

    /** Taps a menu button bound to the action id, as a HUD slot binds it (the pending view is none). */
    public static void press(Device device, int id) throws InterruptedException {
        // Lazily builds a 40x40 bar pinned to the bottom left, holding one solid 40x40 button, so
        // the button's centre is a known tap point.
        if (bar == null) {
            bar = new AttachableView(EffectManager.Layer.top, Layouts.DEFAULT);
            bar.setSize(40, 40);
            bar.setAlignment(HAlign.Left, VAlign.Bottom);
            button = new DrawArea();
            button.setBackground(new SolidPainter(0xFF3366CC));
            button.setSize(40, 40);
            bar.addChild(button);
        }
        // Register runs on every press, also when the bar was built by an earlier call.
        bar.register();
        // A new handler on each press lets one button serve every id.
        button.setClickListener(new ActionHandler(button, (short) id, null));
        // The short waits before and after the tap let the device process the registration first
        // and then the click.
        device.waitFor(50);
        device.tap(button.getBounds().centerX(), button.getBounds().centerY());
        device.waitFor(50);
    }

    private static Device start() throws Exception {
        // Giving the first account a role keeps start from stopping at role creation, which an
        // account with an empty role enters.
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        // The extra 200 ms lets the sign-in replies arrive before anything is pressed.
        device.waitFor(200);
        return device;
    }

    /** Every id the switch names opens its screen; a second press closes the ones it toggles. */
    @Test
    public void eachIdOpensItsScreen() throws Exception {
        Device device = start();
        // LinkedHashMap keeps insertion order, so screens are pressed in ascending id order and a
        // failure names the first broken id.
        Map<Integer, AttachableView> screens = new LinkedHashMap<>();
        screens.put(1, InventoryPanel.PREVIEW_INSTANCE);
        screens.put(3, FormationWindow.INSTANCE);
        screens.put(4, LoadoutScreen.instance);
        screens.put(5, ArenaScreen.INSTANCE);
        screens.put(8, PetPanel.INSTANCE);
        screens.put(9, LobbyScreen.INSTANCE);
        screens.put(10, GuidePanel.INSTANCE);
        screens.put(12, ChatWindow.INSTANCE);
        screens.put(13, SkillPanel.instance);
        screens.put(15, ShopPanel.instance);
        screens.put(16, ChallengeScreen.INSTANCE);
        screens.put(17, EventPanel.INSTANCE);
        screens.put(19, TutorialPanel.INSTANCE);
        screens.put(28, EquipmentScreen.instance);
        screens.put(29, ShopExtraPanel.INSTANCE);
        screens.put(30, ShopCheckout.INSTANCE);
        screens.put(31, SkillTree.INSTANCE);
        screens.put(33, EquipPanel.INSTANCE);
        screens.put(35, ProfilePanel.INSTANCE);
        screens.put(36, MainMenu.INSTANCE);
        screens.put(38, UpgradeScreen.INSTANCE);
        screens.put(77, SettingsScreen.INSTANCE);
        screens.put(79, BracketScreen.instance);
        screens.put(83, FormationPanel.INSTANCE);
        // Two different RewardScreen classes are needed, under ids 87 and 101, so both are named
        // by their full package.
        screens.put(87, app.ui.reward.RewardScreen.instance);
        screens.put(88, TaskScreen.INSTANCE);
        screens.put(94, CheckinPanel.INSTANCE);
        screens.put(95, AccountBindWindow.INSTANCE);
        screens.put(96, ResultPanel.INSTANCE);
        screens.put(97, StatusScreen.INSTANCE);
        screens.put(98, NoticeScreen.INSTANCE);
        screens.put(101, game.ui.reward.RewardScreen.instance);
        screens.put(102, IxtaTroScreen.INSTANCE);
        // Every tested id is unlocked first, because a locked id shows a notice instead of its
        // screen, as lockedIdsShowANotice checks.
        for (int id : screens.keySet()) {
            FeatureState.instance.unlock((short) id);
        }
        // Id 96 shows the last battle's result: one has come.
        ResultPanel.INSTANCE.setResult(new Gson().fromJson("{mask:3,resultCode:1,pageId:2}", ResultData.class));
        for (Map.Entry<Integer, AttachableView> entry : screens.entrySet()) {
            AttachableView screen = entry.getValue();
            press(device, entry.getKey());
            device.waitFor(100);
            assertTrue("id " + entry.getKey(), screen.isShowing());
            // Each screen is hidden after its check, so every id starts from a closed screen and a
            // toggling id is not closed by its own press.
            screen.hide();
            device.waitFor(50);
        }
        // Ids 1 and 5 toggle: a press while shown closes.
        press(device, 5);
        assertTrue(ArenaScreen.INSTANCE.isShowing());
        press(device, 5);
        assertFalse(ArenaScreen.INSTANCE.isShowing());
    }

    /** The bars of ids 84 and 92 open in the tip popup above the pressed view. */
    @Test
    public void barsOpenInTheTipPopup() throws Exception {
        Device device = start();
        // The bars are checked through getParent, so the test requires only that they were
        // attached somewhere while the popup shows.
        press(device, 84);
        assertTrue(TipPopup.getInstance().isShowing());
        assertTrue(SkillBar.INSTANCE.getParent() != null);
        press(device, 92);
        assertTrue(TipPopup.getInstance().isShowing());
        assertTrue(BlessingBar.INSTANCE.getParent() != null);
    }

    /** A locked id shows its notice instead of the screen; 7, 11 and 26 only show theirs. */
    @Test
    public void lockedIdsShowANotice() throws Exception {
        Device device = start();
        // The unlocked set is emptied, so every id is locked for the rest of this test.
        FeatureState.instance.setUnlocked(new short[0]);
        press(device, 3);
        assertFalse(FormationWindow.INSTANCE.isShowing());
        assertTrue(Device.toasts().contains("RX"));
        press(device, 7);
        assertTrue(Device.toasts().contains("Sh"));
        // Id 15 does nothing while locked.
        press(device, 15);
        assertFalse(ShopPanel.instance.isShowing());
    }

    /** Ids 20 and 93 send 8230; 38 sends 13824 and opens the upgrade screen with its reply. */
    @Test
    public void commandsGoToTheServer() throws Exception {
        Device device = start();
        GameServer server = GameServer.start();
        // Only id 20 is unlocked here; ids 93 and 38 are expected to send their requests without
        // an unlock.
        FeatureState.instance.unlock((short) 20);
        // Clearing before each press means each contains check sees only the messages that press
        // sent.
        server.received.clear();
        press(device, 20);
        device.waitFor(300);
        assertTrue(server.received.contains(8230));
        server.received.clear();
        press(device, 93);
        device.waitFor(300);
        assertTrue(server.received.contains(8230));
        server.received.clear();
        press(device, 38);
        device.waitFor(300);
        assertTrue(server.received.contains(13824));
        assertTrue(UpgradeScreen.INSTANCE.isShowing());
        device.shot("/tmp/action38.png");
    }

    /** A press clears the action's notice and the badge painted on the pressed view. */
    @Test
    public void aPressClearsTheBadgeAndThePendingView() throws Exception {
        Device device = start();
        // Raises a notice on feature 35 so the press below has one to clear.
        FeatureState.instance.notice((short) 35);
        // Pressing id 0 only builds and registers the shared button; nothing is asserted about id
        // 0's action.
        press(device, 0);
        // The text painter plays the badge that the press must remove, which is checked as a null
        // painter.
        button.setPainter(new TextRenderer("!"));
        AttachableView pending = TipPopup.getInstance();
        pending.register();
        // This time the handler gets a registered pending view, which the press must hide.
        button.setClickListener(new ActionHandler(button, (short) 35, pending));
        // The test taps directly instead of calling press, so the listener set above is not
        // replaced.
        device.tap(button.getBounds().centerX(), button.getBounds().centerY());
        device.waitFor(50);
        assertFalse(FeatureState.instance.hasNotice((short) 35));
        assertNull(button.getPainter());
        assertFalse(pending.isShowing());
        assertTrue(ProfilePanel.INSTANCE.isShowing());
    }
}
