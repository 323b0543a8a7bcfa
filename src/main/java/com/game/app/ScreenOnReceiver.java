/*
 * Resumes the app's single instance whenever a broadcast arrives, ignoring the context and intent;
 * the activity passed in is only stored.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen state broadcast for the activity.
 */
final class ScreenOnReceiver extends BroadcastReceiver {
    final WxActivity activity;

    ScreenOnReceiver(WxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        App.getInstance().resume();
    }
}
