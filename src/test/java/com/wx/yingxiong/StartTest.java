/*
 * Starts the game on a Robolectric device and checks the main menu: it is registered, it shows its
 * four texts, its buttons are painted, the website button opens AppConfig.spUrl and finishes the
 * activity, and a screenshot saved to a file matches the in-memory one. FGwan.failLogin(205) makes
 * sign-in fail so the menu stays open, and the @After method sets it back to 0.
 */
package com.wx.yingxiong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fgwansdk.FGwan;
import com.game.app.AppConfig;
import com.game.app.Launcher.Device;

import java.io.File;
import java.util.Arrays;

import game.login.MainMenuScene;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void signInWorksAgain() {
        // This runs after every test, so a failure code set by one test does not carry into the
        // next.
        FGwan.failLogin(0);
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        FGwan.failLogin(205);
        Device device = Device.start();

        assertTrue(MainMenuScene.instance.isRegistered());
        assertEquals(Arrays.asList("版本号: V 5.0", "登录游戏", "版本更新", "游戏网站"), Device.texts(MainMenuScene.instance));
        // Each button sits on its placeholder art, which differs from the empty screen around it.
        Bitmap shot = device.shot();
        // At y 256, 326 and 396, x 115 falls on a button, as the tap at (115, 396) below relies
        // on, while x 400 falls on the empty screen.
        for (int y : new int[] {256, 326, 396}) {
            assertNotEquals(shot.getPixel(400, y), shot.getPixel(115, y));
        }
    }

    @Test
    public void websiteButtonOpensTheSiteAndLeaves() throws Exception {
        FGwan.failLogin(205);
        Device device = Device.start();
        device.tap(115, 396);

        Intent intent = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.spUrl, intent.getDataString());
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void shotSavesTheScreenAsDrawn() throws Exception {
        Device device = Device.start();
        File file = new File(folder.getRoot(), "menu.png");
        device.shot(file.getPath());

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(device.shot().getPixel(115, 256), saved.getPixel(115, 256));
        // The saved image keeps the full 800 px screen width.
        assertEquals(800, saved.getWidth());
    }
}
