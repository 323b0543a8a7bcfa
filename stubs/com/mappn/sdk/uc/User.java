/* STAND-IN for the Gfan channel SDK's user (see GfanUCenter): the local test user of com.fgwansdk.FGwan. */
package com.mappn.sdk.uc;

import com.fgwansdk.FGwan;

public class User {
    public String getUid() {
        return FGwan.USER_ID;
    }

    public String getToken() {
        return FGwan.TOKEN;
    }
}
