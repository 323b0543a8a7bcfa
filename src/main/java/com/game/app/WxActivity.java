/*
 * Activity that hosts the game. The first onCreate registers receivers for screen off, screen on
 * and user present, then measures the display. It initializes App with the long and short sides
 * and runs initSdk and startGame. Every onCreate then sets a content view holding the game view
 * and a hidden text field. Resume, stop and destroy are forwarded to App, and onDestroy
 * unregisters the three receivers.
 */
package com.game.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.overlay.DialogHelper;

import engine.core.net.NetworkConfig;

public class WxActivity extends Activity {
    private final BroadcastReceiver screenOffReceiver;
    private final BroadcastReceiver userPresentReceiver;
    private final BroadcastReceiver screenOnReceiver;
    /**
     * Guards the one-time setup in onCreate for this instance.
     */
    private boolean initialized;
    private RelativeLayout contentLayout;
    /**
     * Display size ordered as landscape: longSide holds the larger pixel dimension and shortSide
     * the smaller.
     */
    private int longSide;
    private int shortSide;

    public WxActivity() {
        screenOffReceiver = new ScreenOffReceiver(this);
        userPresentReceiver = new UserPresentReceiver(this);
        screenOnReceiver = new ScreenOnReceiver(this);
        initialized = false;
        contentLayout = null;
    }

    public void initSdk() {
        // The fixed server address is set before loadConfig, which may then pass a configured
        // address to NetworkConfig.setSevUrl. SdkState starts only after the config is read.
        NetworkConfig.getInstance().setServerUrl("http://203.0.113.10:8038");
        AppConfig.loadConfig(this);
        SdkState.INSTANCE.start();
    }

    /** Hook run by App.startGame() before the first screen; a channel activity overrides it. */
    public void onGameInit() {
    }

    /** Hook run by App.startGame() to open the first screen. */
    public void onGameStart() {
    }

    public void startGame() {
        App.getInstance().startGame();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.e("onCreate", "onCreate");
        super.onCreate(savedInstanceState);
        if (!initialized) {
            registerReceiver(screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            registerReceiver(userPresentReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
            registerReceiver(screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For a 480 by 800 portrait display, longSide is 800 and shortSide is 480, so App and
            // the layout always receive landscape dimensions.
            longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            App.getInstance().init(this, longSide, shortSide);
            initSdk();
            startGame();
            // Set last, so an exception during setup leaves the flag false.
            initialized = true;
        }
        // Runs on every onCreate, but buildContentView returns the same layout once it is built.
        setContentView(buildContentView());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; only then is the content view set again.
        if (newConfig.orientation == 2) {
            setContentView(buildContentView());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        DialogHelper.showMessage("Low Memory");
    }

    @Override
    protected void onResume() {
        App.getInstance().resume();
        ((GameView) contentLayout.getChildAt(0)).refresh();
        super.onResume();
    }

    @Override
    protected void onStop() {
        App.getInstance();
        App.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same three receivers that onCreate registers once.
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(userPresentReceiver);
        App.getInstance().release();
        super.onDestroy();
    }

    private View buildContentView() {
        if (contentLayout == null) {
            // Built once. The layout and GameView take the landscape size, and the CustomInput
            // stays GONE at 1 by 1 pixel until opened; InputBinder receives that field.
            contentLayout = new RelativeLayout(this);
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(longSide, shortSide));
            final GameView rendererView = new GameView(this);
            contentLayout.addView(rendererView, longSide, shortSide);
            final CustomInput textField = new CustomInput(this);
            textField.setVisibility(View.GONE);
            contentLayout.addView(textField, new RelativeLayout.LayoutParams(1, 1));
            InputBinder.bind(textField);
        }
        return contentLayout;
    }
}
