/* STAND-IN for the Xiaomi SDK's app settings (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public void setAppId(int appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setAppType(MiGameType type) {
    }

    public void setPayMode(PayMode mode) {
    }
}
