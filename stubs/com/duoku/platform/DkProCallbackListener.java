/* STAND-IN for the Duoku channel SDK's listeners (see DkPlatform). */
package com.duoku.platform;

public interface DkProCallbackListener {
    interface OnLoginProcessListener {
        /** 1021: signed in; 1106: cancelled. */
        void onLoginProcess(int code);
    }

    interface OnExitChargeCenterListener {
        void doOrderCheck(boolean paid, String orderNo);
    }
}
