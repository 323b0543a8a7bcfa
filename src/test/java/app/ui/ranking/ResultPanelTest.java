/*
 * Tests the result panel, which takes a ResultData through setResult and refresh. With code 1 the
 * panel shows the team, the stat gain and an equipment button whose tip opens beside it. With code
 * 0, refresh enters the result's page at once, opening the navigator and hiding the mid effect
 * layer until the navigator closes. Both helpers are also used by RankingPanelTest.
 */
package app.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import app.overlay.EffectManager;
import app.overlay.view.DrawArea;
import app.ui.card.CardIcon;
import app.ui.tip.TipPopup;
import com.game.app.Launcher.Device;
import com.google.gson.Gson;
import model.result.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultPanelTest {
    /** A result as the server would send it: code, page, one stat gain, one piece of equipment. */
    static ResultData result(int code, int page) {
        // Gson parses the unquoted keys and single-quoted strings leniently; code and page are
        // spliced into the text, and the mask values are passed through as they stand.
        return new Gson().fromJson("{mask:15,resultCode:" + code + ",pageId:" + page
                + ",entries:[{mask:3,index:1,count:25}],equipments:[{mask:261,id:7,name:'equip-7',iconId:13}]}", ResultData.class);
    }

    /**
     * Looks the field up only on the object's own class through getDeclaredField, so a field
     * declared in a superclass is not found.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void showsTheTeamWithEquipmentTipsAndCloses() throws Exception {
        GameServer.start().world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(300);
        ResultPanel.INSTANCE.setResult(result(1, 2));
        ResultPanel.INSTANCE.refresh();
        ResultPanel.INSTANCE.show();
        device.waitFor(200);
        device.shot("/tmp/result.png");

        List<String> texts = Device.texts(ResultPanel.instance);
        assertTrue(texts.toString(), texts.contains("hero"));
        // The stat entry with index 1 is shown by its name text, and its count of 25 as a separate
        // text.
        assertTrue(texts.toString(), texts.contains("abXattributeNames1"));
        assertTrue(texts.toString(), texts.contains("25"));
        // Code 1 shows the panel without entering the page, unlike code 0.
        assertFalse(Navigator.instance.isShowing());

        // rowButtons is private, so it is read by reflection; the first button carries the
        // equipment's card icon.
        DrawArea button = ((DrawArea[]) field(ResultPanel.instance, "rowButtons"))[0];
        assertTrue(button.getIcon() instanceof CardIcon);
        Rect b = button.getBounds();
        device.tap(b.centerX(), b.centerY());
        device.waitFor(100);
        device.shot("/tmp/result-tip.png");
        TipPopup tip = TipPopup.getInstance();
        assertTrue(tip.isShowing());
        assertTrue(Device.texts(tip).contains("equip-7"));
        Rect t = tip.getBounds();
        // beside the button: one corner of the tip at the button's centre, opening toward the screen's centre
        assertTrue(t.toString(), t.left == b.centerX() || t.right == b.centerX());
        assertTrue(t.toString(), t.top == b.centerY() || t.bottom == b.centerY());

        // A tap far from the tip closes only the tip, while the panel stays open.
        device.tap(790, 470);
        assertFalse(tip.isShowing());
        assertTrue(ResultPanel.instance.isShowing());

        // Tapping the aeN text closes the panel.
        device.tap("aeN");
        assertFalse(ResultPanel.instance.isShowing());
    }

    @Test
    public void codeZeroEntersThePageAtOnce() throws Exception {
        GameServer server = GameServer.start();
        server.world.accounts.get(0).role = "hero";
        Device device = Device.start();
        device.waitFor(300);
        ResultPanel.INSTANCE.setResult(result(0, 2));
        // setResult marks the panel dirty and refresh clears the flag, so it reads false
        // afterwards.
        assertTrue(ResultPanel.dirty);
        ResultPanel.INSTANCE.refresh();
        device.waitFor(300);

        assertFalse(ResultPanel.dirty);
        assertEquals(2, server.world.accounts.get(0).page);
        assertTrue(Navigator.instance.isShowing());
        // The mid effect layer is hidden while the navigator is open and visible again once it
        // closes.
        assertFalse(EffectManager.getInstance(EffectManager.Layer.mid).isVisible());
        Navigator.instance.close();
        assertTrue(EffectManager.getInstance(EffectManager.Layer.mid).isVisible());
    }
}
