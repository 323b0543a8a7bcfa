package com.game.result;

import com.game.app.App;

import app.overlay.AttachableView;
import data.result.MatchResult;
import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * The battle and world view under the result screen, the size of the screen. A match's result
 * opens the result screen over it (showResult); the result screen pauses and hides it as it opens,
 * and resumes and shows it as it closes. A tap on the result screen beside its cards closes it.
 */
public final class GameScreen extends AttachableView {
    /**
     * One shared instance, sized to the screen once when the class loads; later changes of screen
     * size do not resize it.
     */
    public static final GameScreen instance = new GameScreen();
    /**
     * Static, so there is one pause flag for the whole game view, whichever instance asks.
     */
    private static boolean paused;

    private GameScreen() {
        setSize(App.getInstance().getScreenWidth(), App.getInstance().getScreenHeight());
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static boolean isPaused() {
        return paused;
    }

    /** Opens the result screen on the result; its first tap beside the cards closes it. */
    public static void showResult(MatchResult result) {
        // The result goes in before registerNow, so the screen opens already showing it.
        ResultScreen.instance.setResult(result);
        ResultScreen.instance.setTouchListener(new ActionListener() {
            @Override
            public void onAction(Event e) {
                // The listener removes itself first, so it runs once for each showResult; the next
                // showResult installs a new one.
                ResultScreen.instance.setTouchListener(null);
                ResultScreen.instance.close();
                // Consumed so that the closing tap is not handled again by anything else.
                e.consume();
            }
        });
        ResultScreen.instance.registerNow();
    }
}
