/* STAND-IN for the NearMe game center SDK's settings (see GameCenterSDK). */
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
    public static boolean isDebugModel;
    public static boolean isOritationPort;
    public static String rate;

    public GameCenterSettings(String appId, String appKey) {
    }

    public abstract void onForceReLogin();

    public abstract void onForceUpgradeCancel();
}
