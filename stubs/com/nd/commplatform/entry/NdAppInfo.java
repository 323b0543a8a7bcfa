/* STAND-IN for the Nd channel SDK's app settings (see NdCommplatform). */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
    public void setCtx(Context context) {
    }

    public void setAppId(int appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setNdVersionCheckStatus(int status) {
    }
}
