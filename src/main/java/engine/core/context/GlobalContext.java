/*
 * Static shortcuts to the GameSession singleton: effects go straight to the session's addEffect,
 * and getPainter returns the session itself.
 */
package engine.core.context;

import app.overlay.EffectManager;
import engine.core.session.GameSession;
import engine.graphics.Effect;

/**
 * Static facade over the game session.
 */
public final class GlobalContext {
    public static void addEffect(Effect effect, EffectManager.Layer layer) {
        GameSession.getInstance().addEffect(effect, layer);
    }

    public static GameSession getPainter() {
        return GameSession.getInstance();
    }
}
