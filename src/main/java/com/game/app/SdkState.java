/*
 * Readiness of the channel SDK: isReady() is true only once start() has run and
 * SdkManager.initialized also holds.
 */
package com.game.app;

import sdk.SdkManager;

/**
 * Whether the channel SDK is set up.
 */
public final class SdkState {
    public static final SdkState INSTANCE = new SdkState();
    /**
     * A second name for the same object, so start() through either name shows in isReady() through
     * both.
     */
    public static final SdkState instance = INSTANCE;
    private boolean started;

    private SdkState() {
    }

    public void start() {
        started = true;
    }

    public boolean isReady() {
        return started && SdkManager.initialized;
    }
}
