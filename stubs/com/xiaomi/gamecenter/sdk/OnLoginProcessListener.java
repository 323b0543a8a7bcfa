/* STAND-IN for the Xiaomi SDK's sign-in listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    /** 0: signed in; -12: cancelled; -18006: busy; -102: failed. */
    void finishLoginProcess(int code, MiAccountInfo info);
}
