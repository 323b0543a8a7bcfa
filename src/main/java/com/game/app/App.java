package com.game.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.overlay.AttachableView;
import app.overlay.DialogHelper;
import engine.core.action.ActionListener;
import engine.core.net.NetworkClient;
import ui.overlay.MessageOverlay;

/**
 * The application: holds the activity, starts the game, and gives the screens their text,
 * their connection and the screen size.
 */
public final class App {
    private static final App instance = new App();
    private static String version = "";
    private static ActionListener callback;
    /**
     * Package-visible: GameView's frame loop skips work while it is true.
     */
    static boolean paused;

    private Activity activity;
    private AttachableView scene;

    private App() {
    }

    public static App getInstance() {
        return instance;
    }

    public static App get() {
        return instance;
    }

    public void init(Activity activity, int longSide, int shortSide) {
        this.activity = activity;
    }

    /** Runs the activity's game hooks: set-up first, then the first screen. */
    public void startGame() {
        ((WxActivity) activity).onGameInit();
        ((WxActivity) activity).onGameStart();
    }

    public void resume() {
        paused = false;
    }

    /**
     * Static so the screen-off receiver can call it; release() pauses the same way.
     */
    public static void pause() {
        paused = true;
    }

    public void release() {
        paused = true;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Needs init() first; before that, activity is null and this throws.
     */
    public String getString(int id) {
        return activity.getResources().getString(id);
    }

    public String getText(int id) {
        return getString(id);
    }

    /**
     * Every network getter below returns this same client.
     */
    public NetworkClient getConnection() {
        return NetworkClient.get();
    }

    public NetworkClient getNetwork() {
        return getConnection();
    }

    public NetworkClient getClient() {
        return getConnection();
    }

    public NetworkClient getSender() {
        return getConnection();
    }

    public NetworkClient getMessageBus() {
        return getConnection();
    }

    public NetworkClient getSession() {
        return getConnection();
    }

    public NetworkClient getDispatcher() {
        return getConnection();
    }

    /** Width of the design space the views are laid out in. */
    public int getScreenWidth() {
        // This is the design size, not device pixels; GameView scales it to the view.
        return AppConfig.designWidth;
    }

    public int getWidth() {
        return getScreenWidth();
    }

    public int getScreenHeight() {
        return AppConfig.designHeight;
    }

    /** The trade river's width in px: an item floats across it as its time runs out. */
    public short getMultiplier() {
        // Same value as the design width, so the river spans the whole design space.
        return AppConfig.designWidth;
    }

    public static void showToast(String text) {
        MessageOverlay.show(text);
    }

    public static void showTip(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        DialogHelper.showMessage(text);
    }

    public void openUrl(String url) {
        // ActivityNotFoundException is a RuntimeException when nothing handles the link; it is
        // logged rather than crashing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            Log.e("App", "openUrl " + url, e);
        }
    }

    /** Tells the callback (the SDK logs out), then closes the activity. */
    public void quit() {
        // The callback is optional; without one the activity just finishes.
        if (callback != null) {
            callback.onAction(null);
        }
        activity.finish();
    }

    /** Makes the scene the current one; the caller registers it. */
    public void open(AttachableView scene) {
        // This only stores the scene.
        this.scene = scene;
    }

    public static void setVersion(String v) {
        version = v;
    }

    public static void setCallback(ActionListener listener) {
        callback = listener;
    }
}
