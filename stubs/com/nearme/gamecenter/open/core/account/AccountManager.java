/* STAND-IN for the NearMe game center SDK's account (see GameCenterSDK): the local test user of com.fgwansdk.FGwan. */
package com.nearme.gamecenter.open.core.account;

import com.fgwansdk.FGwan;

public class AccountManager {
    /** The OAuth request token, "oauth_token=...&oauth_token_secret=...". */
    public String getRequestTokenString() {
        return "oauth_token=" + FGwan.TOKEN + "&oauth_token_secret=" + FGwan.USER_ID;
    }
}
