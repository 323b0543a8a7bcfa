/* STAND-IN for the Duoku channel SDK's user (see DkPlatform): the local test user of com.fgwansdk.FGwan. */
package com.duoku.platform.entry;

import com.fgwansdk.FGwan;

public class DkBaseUserInfo {
    public String getUid() {
        return FGwan.USER_ID;
    }

    public String getUserName() {
        return FGwan.USER_NAME;
    }

    public String getSessionId() {
        return FGwan.TOKEN;
    }
}
