package com.game.app;

/**
 * Client constants sent to the server and shown to the player.
 */
public final class AppConstants {
    /**
     * Mutable; GameConfig copies it once when it is built.
     */
    public static String clientVersion = "5.0";
    /** The game website: the sp_url of config.xml. */
    public static String websiteUrl = AppConfig.spUrl;

    private AppConstants() {
    }
}
