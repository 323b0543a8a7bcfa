package com.game.result;

import com.game.app.App;

/**
 * The result flow's ticker, which a mode screen starts and holds still while it is open (the trade
 * window starts it and sets it not running, and stops it and sets it running as it closes). Its
 * reach, getElapsed, is the x in px where it ends: the width of the design space. The trade river
 * drops an item once it has floated 20 px past it.
 */
public final class ResultTicker {
    public static final ResultTicker INSTANCE = new ResultTicker();

    private boolean started;
    /**
     * Starts running but not started; start() and setRunning() change the two flags separately.
     */
    private boolean running = true;

    private ResultTicker() {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getElapsed() {
        // A width, not a time: it is read from the screen each call. On a 480 px screen this is
        // 480, and the trade river drops an item past 500.
        return App.getInstance().getScreenWidth();
    }
}
