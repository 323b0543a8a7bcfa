package app.ui.stage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ArchiveDialogTest {
    @Test
    public void aPlayerWithOnlyTheHeroGetsAMessageInsteadOfTheArchive() throws Exception {
        // The account is edited before Device.start, so the sign-in reads the "hero" role and the
        // emptied update list.
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.updates = new ArrayList<>();
        Device device = Device.start();
        device.waitFor(300);
        // The pages are set and updated before show, as ChapterDialogTest.open does on its first
        // call.
        ChapterDialog.INSTANCE.setPages(GameServer.load().accounts.get(0).chapter, 0);
        ChapterDialog.INSTANCE.update();
        ChapterDialog.INSTANCE.show();
        device.waitFor(200);

        device.tap("Sv");
        device.waitFor(200);
        // The archive does not open: the message label shows and the tip popup stays hidden.
        assertNotNull(Device.find("aaF"));
        assertFalse(TipPopup.getInstance().isShowing());
    }
}
