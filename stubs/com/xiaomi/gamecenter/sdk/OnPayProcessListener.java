/* STAND-IN for the Xiaomi SDK's pay listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    /** 0: paid; -18004: cancelled; -18006: busy; -18003: failed. */
    void finishPayProcess(int code);
}
