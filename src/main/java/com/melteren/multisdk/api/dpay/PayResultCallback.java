/*
 * Forwards the FGwan payment outcome to the DPaySdk callback reached through the PayOrderHandler,
 * setting resultSent after either success or failure.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.ResultListener;

class PayResultCallback implements ResultListener {
    final PayOrderHandler owner;

    PayResultCallback(PayOrderHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFailture(int code, String message) {
        // The code and message from the payment are passed on unchanged.
        owner.owner.callback.onFailture(code, message);
        owner.owner.resultSent = true;
        FGwan.sendLog("支付回调监听：返回给支付回调onFailtrue");
    }

    @Override
    public void onSuccess(Bundle bundle) {
        owner.owner.callback.onSuccess(bundle);
        owner.owner.resultSent = true;
        FGwan.sendLog("支付回调监听：返回给支付回调onSuccess");
    }
}
