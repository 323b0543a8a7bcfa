/* STAND-IN for the Nd channel SDK's listeners (see NdCommplatform). */
package com.nd.commplatform;

public class NdMiscCallbackListener {
    public interface OnLoginProcessListener {
        /** 0: signed in; -12: cancelled. */
        void finishLoginProcess(int code);
    }

    public interface OnPayProcessListener {
        /** 0: paid. */
        void finishPayProcess(int code);
    }
}
