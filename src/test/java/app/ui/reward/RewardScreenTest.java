/*
 * Tests the reward popup's tabs against an in-process server that keeps each reward's status. The
 * popup is toggled the same way action 87 does it. Helpers find a row by its name label and read
 * the feed's private item texts by reflection, and startInGame signs in and closes the popup if it
 * is already showing. The first test claims rewards on the invite and claim tabs and reads the VIP
 * lines. The second changes server state under the screen to check that rows follow the reply,
 * that the VIP lines are fetched only once, and that an invite that is not ready lists only its
 * hint.
 */
package app.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.state.RewardState;
import app.overlay.Container;
import app.overlay.view.DrawArea;
import com.game.app.Launcher.Device;
import game.ui.panel.MessageFeed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import proto.reward.RewardInfo;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RewardScreenTest {
    /** Opens or closes the popup as the action menu's case 87 does. */
    private static void action87() {
        // A toggle, so two calls in a row close and reopen the popup.
        if (RewardScreen.instance.isShowing()) {
            RewardScreen.instance.hide();
        } else {
            RewardScreen.instance.open();
        }
    }

    private static GameServer.Account account() throws Exception {
        return GameServer.start().world.accounts.get(0);
    }

    private static Device startInGame() throws Exception {
        account().role = "hero";
        Device device = Device.start();
        device.waitFor(200);
        // Closed here so that each test opens the popup itself.
        if (RewardScreen.instance.isShowing()) {
            action87();
        }
        return device;
    }

    /** The row (an invite or claim row) whose name label shows that text. */
    private static Container row(String name) {
        // The name label sits two levels below its row, so the row is the grandparent of the found
        // view.
        return Device.find(name).getParent().getParent();
    }

    /** The texts the feed shows now. */
    private static List<String> feedLines() throws Exception {
        Field items = MessageFeed.class.getDeclaredField("items");
        items.setAccessible(true);
        List<String> out = new ArrayList<>();
        // Each feed item's text is read through the private text field of the item's own class,
        // since the feed exposes no list.
        for (Object item : (List<?>) items.get(RewardScreen.instance.feed)) {
            Field text = item.getClass().getDeclaredField("text");
            text.setAccessible(true);
            out.add((String) text.get(item));
        }
        return out;
    }

    @Test
    public void tabsShowTheStateAndReceiveMarksTheRowReceived() throws Exception {
        Device device = startInGame();
        action87();
        device.waitFor(300);
        device.shot("/tmp/reward-0.png");
        assertTrue(RewardScreen.instance.isShowing());
        assertTrue(Device.texts(RewardTab.instance).contains("note-1"));

        device.tap("tab_invite");
        device.waitFor(100);
        device.shot("/tmp/reward-1.png");
        InvitePage.InviteRow invite = (InvitePage.InviteRow) row("invite-1");
        assertTrue(invite.actionButton.isVisible());
        assertEquals("received", ((InvitePage.InviteRow) row("invite-2")).statusLabel.getText());
        assertEquals("not_available", ((InvitePage.InviteRow) row("invite-3")).statusLabel.getText());

        device.tap(invite.actionButton.getBounds().centerX(), invite.actionButton.getBounds().centerY());
        // Reloading the tab before the reply keeps the row, so its tapped button stays disabled.
        device.tap("tab_invite");
        assertSame(invite, row("invite-1"));
        assertFalse(invite.actionButton.isEnabled());
        List<String> shown = new ArrayList<>();
        int frames = 0;
        // Polls every 40 ms for up to 3000 ms and collects each new feed line once; the loop ends
        // once a line has been seen and the feed is empty again, so shown ends up holding both
        // lines in order.
        for (int t = 0; t < 3000 && (shown.isEmpty() || !feedLines().isEmpty()); t += 40) {
            for (String line : feedLines()) {
                if (!shown.contains(line)) {
                    shown.add(line);
                }
            }
            // frames counts only polls after the first line appears; the shot is taken on the
            // ninth of them.
            if (!shown.isEmpty() && frames++ == 8) {
                device.shot("/tmp/reward-feed.png");
            }
            device.waitFor(40);
        }
        assertEquals(List.of("received", "reward_received_notice"), shown);
        assertTrue(feedLines().isEmpty());
        assertFalse(invite.actionButton.isVisible());
        assertTrue(invite.statusLabel.isVisible());
        assertEquals("received", invite.statusLabel.getText());
        // Both the server's reward and the client's RewardState must mark reward 1 as received.
        assertTrue(account().reward.findReward((short) 1).isReceived());
        assertTrue(RewardState.state.findReward((short) 1).isReceived());

        device.tap("tab_claim");
        device.waitFor(100);
        device.shot("/tmp/reward-2.png");
        ClaimPage.ClaimRow claim = (ClaimPage.ClaimRow) row("claim-11");
        // The detail button's parent is the row itself, one level up, unlike the name label.
        assertSame(claim, claim.detailButton.getParent());
        device.tap(claim.actionButton.getBounds().centerX(), claim.actionButton.getBounds().centerY());
        // As on the invite tab, reloading before the reply must give back the same row object.
        device.tap("tab_claim");
        assertSame(claim, row("claim-11"));
        device.waitFor(300);
        assertEquals("received", claim.statusLabel.getText());
        assertTrue(account().reward.findReward((short) 11).isReceived());
        assertEquals("not_available", ((ClaimPage.ClaimRow) row("claim-12")).statusLabel.getText());

        device.tap("tab_vip");
        device.waitFor(300);
        device.shot("/tmp/reward-3.png");
        // The VIP page is the grandparent of its title; its third text holds the level, and texts
        // four to six are the three lines.
        List<String> vip = Device.texts(Device.find("vip_title").getParent().getParent());
        assertTrue(vip.get(2).contains("VIP3"));
        assertEquals(List.of("vip-line-1", "vip-line-2", "vip-line-3"), vip.subList(3, 6));

        // Closing the inner page leaves the reward tab visible; the popup itself is then closed by
        // toggling.
        device.tap("close");
        device.waitFor(300);
        assertTrue(RewardTab.instance.isVisible());
        action87();
        assertFalse(RewardScreen.instance.isShowing());
    }

    @Test
    public void rowsFollowTheServerAndTheVipLinesAreAskedOnce() throws Exception {
        Device device = startInGame();
        GameServer.Account account = account();
        RewardInfo first = account.reward.findReward((short) 1);
        // Status 1 makes the invite row show its action button; setting status 0 after the row is
        // drawn makes the claim fail on the server.
        first.setStatus((byte) 1);
        action87();
        device.waitFor(300);
        device.tap("tab_invite");
        device.waitFor(100);
        InvitePage.InviteRow invite = (InvitePage.InviteRow) row("invite-1");
        assertTrue(invite.actionButton.isVisible());

        // the reward is gone on the server by the time the player asks for it
        first.setStatus((byte) 0);
        device.tap(invite.actionButton.getBounds().centerX(), invite.actionButton.getBounds().centerY());
        device.waitFor(300);
        assertFalse(invite.actionButton.isVisible());
        assertEquals("not_available", invite.statusLabel.getText());
        // The failed claim adds no feed lines.
        assertTrue(feedLines().isEmpty());

        // the VIP lines are asked for while the list is empty only
        device.tap("tab_vip");
        device.waitFor(300);
        device.tap("tab_claim");
        device.tap("tab_vip");
        device.waitFor(300);
        DrawArea vipPage = Device.find("vip_title").getParent().getParent();
        // Switching away and back does not fetch again: the page still holds exactly three lines,
        // not six.
        assertEquals(3, Device.texts(vipPage).stream().filter(s -> s.startsWith("vip-line-")).count());

        // an invite that is not ready lists no rows, only its hint
        account.reward.getInvite().setReady(false);
        // Toggling twice closes and reopens the popup, so the invite tab is read again from the
        // changed state.
        action87();
        action87();
        device.waitFor(300);
        device.tap("tab_invite");
        device.waitFor(100);
        assertTrue(Device.find("invite-hint") != null);
        assertTrue(Device.find("invite-1") == null);
        // Leaves the popup closed for the next test.
        action87();
    }
}
