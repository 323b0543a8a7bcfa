/*
 * A runnable that reposts itself calls step() every FRAME_MS while the app is not paused. step()
 * fires timers, dispatches queued events and updates each layer. onDraw renders the layers in enum
 * order. Touches are mapped back to design coordinates and offered from the top layer down.
 */
package com.game.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.core.event.scroll.ScrollEvent;
import app.overlay.EffectManager;
import engine.core.event.Event;
import engine.core.event.net.MessageKey;
import engine.core.session.GameSession;
import timer.Timer;

/**
 * The screen of the game: runs the frame loop on the main thread, draws the three layers scaled
 * from the design size, and turns touches into pointer events.
 */
public final class GameView extends View {
    /** Milliseconds between frames. */
    static final int FRAME_MS = 40;
    private static final EffectManager.Layer[] LAYERS = EffectManager.Layer.values();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!App.paused) {
                step();
            }
            // Reposting even while paused keeps the loop alive, so frames resume as soon as
            // App.paused clears. The delay counts from after step(), so one period is 40 ms plus
            // that frame's work.
            postDelayed(this, FRAME_MS);
        }
    };
    private int lastX;
    private int lastY;

    public GameView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        // Queues the first frame; each run then schedules the next.
        post(frame);
    }

    /** One frame: due timers, queued events, then the update of each layer. */
    void step() {
        Timer.fireExpired();
        for (Event event : GameSession.getInstance().drainQueue()) {
            // Queued scroll events take the same top-down path as touches; any other queued event
            // must be a MessageKey or the cast throws.
            if (event instanceof ScrollEvent) {
                offer((ScrollEvent) event);
            } else {
                GameSession.getInstance().broadcast((MessageKey) event);
            }
        }
        for (EffectManager.Layer layer : LAYERS) {
            EffectManager root = EffectManager.getInstance(layer);
            // Roots are reset to the design size every frame, so layout never sees device pixels.
            root.setFrame(0, 0, AppConfig.designWidth, AppConfig.designHeight);
            root.onUpdate();
        }
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Maps design units to pixels, e.g. a 480-wide design on a 1440 px view scales by 3.
        canvas.scale(getWidth() / (float) AppConfig.designWidth, getHeight() / (float) AppConfig.designHeight);
        for (EffectManager.Layer layer : LAYERS) {
            EffectManager root = EffectManager.getInstance(layer);
            root.render(canvas);
            root.drawEffects(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        // Inverse of the draw scale, truncated: x 721 on a 1440 px view with a 480 design width
        // becomes 240.
        int x = (int) (motion.getX() * AppConfig.designWidth / getWidth());
        int y = (int) (motion.getY() * AppConfig.designHeight / getHeight());
        byte action;
        switch (motion.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                action = ScrollEvent.PRESS;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                action = ScrollEvent.MOVE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = ScrollEvent.RELEASE;
                break;
            default:
                return true;
        }
        // dx and dy are the move since the last event; on PRESS both are 0, as lastX and lastY
        // were just set.
        offer(new ScrollEvent(action, x, y, x - lastX, y - lastY));
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Offers the event to the layers from the top down until one consumes it. */
    static void offer(ScrollEvent event) {
        // The layer drawn last gets the event first; the loop stops as soon as one layer consumes
        // it.
        for (int i = LAYERS.length - 1; i >= 0 && !event.isConsumed(); i--) {
            EffectManager.getInstance(LAYERS[i]).dispatchEvent(event);
        }
    }
}
