package com.game.app;

import engine.core.session.GameSession;

/**
 * The global message handlers of the game, bound to their opcodes once the game opens.
 */
public final class PacketHandlers {
    /** The player's state, sent after sign-in and after each change. */
    public static final short PLAYER_INFO = 8194;

    private static PacketHandlers instance;

    private PacketHandlers() {
        GameSession.getInstance().bind(PLAYER_INFO, new PlayerInfoHandler(this));
    }

    /** Binds the handlers, once. */
    public static void register() {
        if (instance == null) {
            instance = new PacketHandlers();
        }
    }
}
