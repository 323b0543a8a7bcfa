/*
 * Listens for DPay account switches and only logs whether a user is logged in; neither branch
 * changes state or calls the owner's callback.
 */
package com.melteren.multisdk.api.dpay;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;
import com.fgwansdk.FGwan;

class SwitchAccountCallback extends DPaySwitchAccountListener {
    final DPaySdk owner;

    SwitchAccountCallback(DPaySdk owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitchAccount() {
        FGwan.sendLog("切换账号监听");
        if (DPayManager.isUserLoggedIn()) {
            FGwan.sendLog("切换账号监听：已登录，未作任何逻辑处理");
        } else {
            FGwan.sendLog("切换账号监听：未登录，未作任何逻辑处理");
        }
    }
}
