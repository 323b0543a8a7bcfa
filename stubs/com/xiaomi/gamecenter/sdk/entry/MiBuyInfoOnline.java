/* STAND-IN for the Xiaomi SDK's purchase (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
    public void setCpOrderId(String orderId) {
    }

    public void setCpUserInfo(String userInfo) {
    }

    public void setMiBi(int amount) {
    }
}
