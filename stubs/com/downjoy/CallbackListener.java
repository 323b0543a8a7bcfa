/* STAND-IN for the Downjoy channel SDK's callback (see Downjoy): each method does nothing unless overridden. */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
    public void onError(Error error) {
    }

    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onPaymentSuccess(String orderNo) {
    }

    public void onPaymentError(DownjoyError error, String orderNo) {
    }
}
