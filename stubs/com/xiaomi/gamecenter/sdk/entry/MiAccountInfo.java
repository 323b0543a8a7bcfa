/* STAND-IN for the Xiaomi SDK's account (see MiCommplatform): the local test user of com.fgwansdk.FGwan. */
package com.xiaomi.gamecenter.sdk.entry;

import com.fgwansdk.FGwan;

public class MiAccountInfo {
    public String getUid() {
        return FGwan.USER_ID;
    }

    public String getSessionId() {
        return FGwan.TOKEN;
    }

    public String getNikename() {
        return FGwan.USER_NAME;
    }
}
