package app.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.section.NamedRecord;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class IxtaTroPanelsTest {
    @Test
    public void theDetailButtonOpensTheDetail() throws Exception {
        Device device = IxtaTroScreenTest.open();
        IxtaTroScreenTest.tap(device, IxtaTroScreen.INSTANCE.primaryButton);
        device.waitFor(400);
        device.shot("/tmp/ixtatro-detail.png");
        assertTrue(DetailPanel.INSTANCE.isShowing());
        assertTrue(Device.texts(DetailPanel.INSTANCE).toString(), Device.texts(DetailPanel.INSTANCE).contains("detail-2"));
        DetailPanel.INSTANCE.unregister();
        IxtaTroScreen.INSTANCE.unregister();
    }

    /** No first-commit file opens the record list; it opens as a screen opens. */
    @Test
    public void theRecordListShowsItsLinesAndItsButtonActsOnce() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        RecordListPanel.instance.register();
        device.waitFor(400);
        device.shot("/tmp/ixtatro-records.png");
        assertTrue(Device.texts(RecordListPanel.instance).toString(), Device.texts(RecordListPanel.instance).contains("line-2"));
        assertTrue(RecordListPanel.instance.actionButton.isEnabled());
        IxtaTroScreenTest.tap(device, RecordListPanel.instance.actionButton);
        device.waitFor(400);
        assertEquals(0, GameServer.start().world.accounts.get(0).prizeRecords.getMode());
        assertFalse(RecordListPanel.instance.actionButton.isEnabled());
        RecordListPanel.instance.unregister();
    }

    /** No first-commit file opens the info panel either. */
    @Test
    public void theInfoPanelShowsItsText() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        InfoPanel.instance.register();
        device.waitFor(400);
        assertTrue(Device.texts(InfoPanel.instance).toString(), Device.texts(InfoPanel.instance).contains("info-1"));
        InfoPanel.instance.unregister();
    }

    /** Nothing sends the upgrade's first request: the test gives it the state a 17422 carries, as UpgradeReplyHandler does. */
    @Test
    public void anUpgradeSlotThenConfirm() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        UpgradePanel.instance.register();
        NamedRecord state = GameServer.load().accounts.get(0).prizeUpgrade;
        UpgradePanel.instance.applyState(state, (byte) 1);
        device.waitFor(200);
        device.shot("/tmp/ixtatro-upgrade.png");
        assertEquals("left", UpgradePanel.instance.upgradeSlot.nameLabel.getText());
        assertFalse(UpgradePanel.instance.confirmButton.isEnabled());
        IxtaTroScreenTest.tap(device, UpgradePanel.instance.upgradeSlot.actionButton);
        device.waitFor(400);
        assertTrue(UpgradePanel.instance.confirmButton.isEnabled());
        IxtaTroScreenTest.tap(device, UpgradePanel.instance.confirmButton);
        device.waitFor(400);
        assertEquals("upgrade-status", com.game.result.ResultScreen.instance.getTitle());
        assertFalse(UpgradePanel.instance.upgradeSlot.actionButton.isVisible());
        assertFalse(GameServer.start().world.accounts.get(0).prizeUpgrade.isEnabled());
        UpgradePanel.instance.unregister();
    }
}
