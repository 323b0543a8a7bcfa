package app.trade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.overlay.view.DrawArea;
import com.game.app.App;
import com.game.app.Launcher.Device;
import com.game.app.R;
import engine.core.net.Message2;
import protocol.index.ItemInfoList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

/**
 * The market listing. No first-commit code calls showItems (the catalog that would is missing), so
 * the test shows the rows the stand-in holds, as showItems would.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreenTest {
    private static void tap(Device device, DrawArea view) throws InterruptedException {
        Rect r = view.getBounds();
        device.tap(r.centerX(), r.centerY());
    }

    @Test
    public void applyWaitsForTheAnswerCancelWithdrawsItAndTheResultShows() throws Exception {
        GameServer.Account account = GameServer.start().world.accounts.get(0);
        account.role = "hero";
        account.player.setGold(0);
        Device device = Device.start();
        device.waitFor(200);
        MarketScreen.instance.show();
        // the rows as they come off the wire (the client marks them as it sends them back)
        Message2 message = Message2.create((short) 0);
        message.write(account.market);
        ItemInfoList rows = new ItemInfoList();
        message.read(rows);
        MarketScreen.instance.showItems(rows);
        device.waitFor(200);
        device.shot("/tmp/market.png");
        assertEquals(3, MarketScreen.instance.itemList.getItems().size());

        // a row the other side has not answered: the dialog waits, and its button cancels (13326)
        MarketScreen.MarketRow third = (MarketScreen.MarketRow) MarketScreen.instance.itemList.getItems().get(2);
        tap(device, third.applyButton);
        device.waitFor(400);
        device.shot("/tmp/market-dialog.png");
        assertTrue(MarketScreen.instance.dialog.isShowing());
        assertTrue(account.marketApplied.contains(3));
        tap(device, Device.find(App.getInstance().getString(R.string.NM)));
        device.waitFor(400);
        assertFalse(account.marketApplied.contains(3));
        assertTrue(MarketScreen.instance.dialog == null);

        // refused (13328 result 1): the message shows and the listing stays
        MarketScreen.MarketRow second = (MarketScreen.MarketRow) MarketScreen.instance.itemList.getItems().get(1);
        tap(device, second.applyButton);
        device.waitFor(400);
        assertTrue(MarketScreen.instance.dialog == null);
        assertTrue(Device.find("row-2" + App.getInstance().getString(R.string.NU)) != null);
        assertTrue(MarketScreen.instance.isShowing());
        device.tap("\u5173\u95ed");
        device.waitFor(100);

        // done (13328 result 0): the message shows and the listing closes
        MarketScreen.MarketRow first = (MarketScreen.MarketRow) MarketScreen.instance.itemList.getItems().get(0);
        tap(device, first.applyButton);
        device.waitFor(400);
        device.shot("/tmp/market-done.png");
        assertTrue(Device.find("row-1" + App.getInstance().getString(R.string.NT)) != null);
        assertFalse(MarketScreen.instance.isShowing());
    }
}
