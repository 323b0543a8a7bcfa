/*
 * Checks that a tap goes to the topmost view under it that consumes the touch, and no further.
 * button puts a 200x100 clickable area on a new scene registered in the given effect layer; its
 * click records the button's name and consumes the event.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private final List<String> taps = new ArrayList<>();

    private void button(EffectManager.Layer layer, String name, int x, int y) {
        AttachableView scene = new AttachableView(layer, Layouts.DEFAULT);
        DrawArea button = new DrawArea();
        button.setPosition(x, y);
        button.setSize(200, 100);
        button.setOnClick(e -> {
            taps.add(name);
            e.consume();
        });
        scene.addChild(button);
        scene.register();
    }

    @Test
    public void aTapGoesToTheTopmostViewThatTakesItAndStopsThere() throws Exception {
        FGwan.failLogin(205);
        Device device = Device.start();
        // Low covers x 500 to 700 and y 100 to 200, mid x 550 to 750 and y 150 to 250, top x 600
        // to 800 and y 200 to 300. So (650,220) lies in mid and top and gives top, (560,170) lies
        // in low and mid and gives mid, (520,120) lies only in low, and (520,300) lies in none.
        button(EffectManager.Layer.low, "low", 500, 100);
        button(EffectManager.Layer.mid, "mid", 550, 150);
        button(EffectManager.Layer.top, "top", 600, 200);
        device.waitFor(GameView.FRAME_MS);

        device.tap(650, 220);
        device.tap(560, 170);
        device.tap(520, 120);
        device.tap(520, 300);
        assertEquals(Arrays.asList("top", "mid", "low"), taps);
    }
}
