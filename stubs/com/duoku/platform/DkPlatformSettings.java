/* STAND-IN for the Duoku channel SDK's settings (see DkPlatform). */
package com.duoku.platform;

public class DkPlatformSettings {
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0, SCREEN_ORIENTATION_LANDSCAPE = 1;

    public enum GameCategory {
        ONLINE_Game
    }

    public void setGameCategory(GameCategory category) {
    }

    public void setmAppid(String appId) {
    }

    public void setmAppkey(String appKey) {
    }
}
