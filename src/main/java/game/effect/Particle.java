/*
 * Draws a text effect whose clock starts on its first draw, not when it is built; draw returns
 * false while the text lives and true once LIFE ms have passed.
 */
package game.effect;

import android.graphics.Canvas;

import app.graphics.TextDrawer;
import engine.graphics.Effect;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * Text that floats up from (x, y) and fades out; finished after LIFE ms.
 */
public class Particle implements Effect {
    private static final int LIFE = 1000;
    private static final int RISE = 40;
    private final String text;
    private final int x, y;
    private long start;

    public Particle(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean draw(Canvas c) {
        final long now = System.currentTimeMillis();
        // Zero marks "not drawn yet".
        if (start == 0) {
            start = now;
        }
        final long age = now - start;
        if (age >= LIFE) {
            return true;
        }
        // Alpha falls linearly and is shifted into the top byte of an ARGB colour: at age 250, 255
        // * 750 / 1000 = 191.
        final int alpha = (int) (255 * (LIFE - age) / LIFE) << 24;
        // The text rises RISE * age / LIFE pixels, e.g. 20 at age 500.
        TextDrawer.drawText(c, text, x, y - (int) (RISE * age / LIFE), HAlign.Center, VAlign.Bottom,
                alpha, alpha | 0xFFD101, 20);
        return false;
    }
}
