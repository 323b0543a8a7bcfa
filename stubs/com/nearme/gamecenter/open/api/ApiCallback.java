/* STAND-IN for the NearMe game center SDK's callback (see GameCenterSDK). */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
    void onSuccess(String content, int code);

    void onFailure(String content, int code);
}
