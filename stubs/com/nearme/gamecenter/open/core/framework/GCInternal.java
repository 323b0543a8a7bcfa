/* STAND-IN for the NearMe game center SDK's service registry (see GameCenterSDK). */
package com.nearme.gamecenter.open.core.framework;

import com.nearme.gamecenter.open.core.account.AccountManager;

public class GCInternal {
    private static final GCInternal instance = new GCInternal();
    private final AccountManager accounts = new AccountManager();

    public static GCInternal getInstance() {
        return instance;
    }

    /** "account_service": the AccountManager. */
    public Object getService(String name) {
        return "account_service".equals(name) ? accounts : null;
    }
}
