package com.game.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.state.GameDataManager;
import com.game.app.App;
import com.game.app.Launcher.Device;
import engine.core.net.Message2;
import game.session.SessionState;
import model.page.PageRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    private static Device device;

    /**
     * Signs in with a role and hands over the stage map: no message of the client brings the map's
     * stages, so they are read into the player's state from the server's world, as a player state
     * message (8256) would be. The player stands on stage 101.
     */
    private static void start() throws Exception {
        GameServer.Account account = account();
        account.role = "hero";
        account.page = 0;
        device = Device.start();
        device.waitFor(200);
        // The stage map goes through a message so it is read into the player data by the same read
        // a real 8256 uses.
        Message2 state = Message2.create((short) 8256);
        state.write(account.stageMap);
        state.read(GameDataManager.INSTANCE.getPlayerData());
        // The walks below start from stage 101; the account's page stays 0 until an entry reaches
        // the server.
        SessionState.current.setStageId((short) 101);
    }

    private static GameServer.Account account() throws Exception {
        return GameServer.start().world.accounts.get(0);
    }

    /** Opens the map as the board's recipe panel ("go") does, with the item's stage. */
    private static void open(int stage) throws Exception {
        MapScreen.instance.prepare();
        MapScreen.instance.setStage(stage);
        MapScreen.instance.open();
        device.waitFor(80);
    }

    /**
     * The map and the device are static and outlive a test, so the map is unregistered after each
     * one.
     */
    @After
    public void close() throws Exception {
        MapScreen.instance.unregister();
        device.waitFor(80);
    }

    @Test
    public void theRecipePanelsStageIsWalkedToEnteredAndTheMapCloses() throws Exception {
        start();
        open(103);
        device.shot("/tmp/map-walk.png");
        assertTrue(MapScreen.instance.isRegistered());
        // 3500 ms allows for the walk and the entry before the page is checked.
        device.waitFor(3500);
        assertEquals(103, account().page);
        assertFalse(MapScreen.instance.isRegistered());
    }

    @Test
    public void aTappedStageIsWalkedToAndEntered() throws Exception {
        start();
        open(0);
        // The tap below aims at the icon's horizontal centre: 380 + 48 / 2 = 404.
        device.shot("/tmp/map.png");
        // Stage 102's icon is at (380, 160), 48 px wide.
        device.tap(404, 184);
        device.waitFor(200);
        assertTrue(MapScreen.instance.isRegistered());
        device.waitFor(3000);
        assertEquals(102, account().page);
        assertFalse(MapScreen.instance.isRegistered());
    }

    @Test
    public void aStageNotOnTheMapShowsANoticeAndTheCornerClosesTheMap() throws Exception {
        start();
        open(999);
        // An unknown stage leaves the map open and raises a toast with this text.
        assertTrue(Device.toasts().contains("WK"));
        // A tap beside the icons walks nowhere.
        device.tap(300, 450);
        device.waitFor(400);
        assertTrue(MapScreen.instance.isRegistered());
        assertEquals(0, account().page);
        // The top-right corner of the 800 px wide screen closes the map at once, with no wait.
        device.tap(780, 20);
        assertFalse(MapScreen.instance.isRegistered());
    }

    @Test
    public void theServersAnswerToAStageEntryClosesTheMap() throws Exception {
        start();
        open(0);
        // An entry sent elsewhere (as the page grid sends it) is answered with 12288, which closes
        // the map.
        Message2 entry = Message2.create((short) 12289);
        PageRequest request = new PageRequest();
        request.setId((short) 102);
        request.encode();
        entry.setBody(request);
        // Sent straight on the connection, not through the map, so only the server's answer can
        // close it.
        App.getInstance().getConnection().send(entry);
        device.waitFor(400);
        assertFalse(MapScreen.instance.isRegistered());
    }
}
