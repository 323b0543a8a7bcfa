package com.wx.yingxiong;

import static org.junit.Assert.assertEquals;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void showingTheMenuSignsInThroughTheSdk() throws Exception {
        Device.start();

        assertEquals(FGwan.USER_ID, SdkManager.userId);
        assertEquals(FGwan.USER_NAME, SdkManager.username);
        assertEquals(FGwan.TOKEN, SdkManager.token);
    }
}
