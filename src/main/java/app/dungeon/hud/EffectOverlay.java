/*
 * Draws a looping glow sprite over a slot. Mode 0 centres animation 220 on the slot's top edge;
 * mode 1 draws animation 221 past the bottom edge, offset by the sprite's height. Each draw call
 * advances one frame, so the animation's pace follows the redraw rate.
 */
package app.dungeon.hud;

import android.graphics.Canvas;
import android.graphics.Rect;
import game.cache.anim.AnimatedImage;
import app.overlay.view.DrawArea;
import app.graphics.Painter;

public final class EffectOverlay extends Painter
{
    private AnimatedImage sprite;
    private int height;
    private byte mode;
    
    public EffectOverlay(final byte mode) {
        this.mode = mode;
        // Only 0 and 1 pick a sprite, and every caller shown passes one of them.
        switch (mode) {
            case 0: {
                this.sprite = new AnimatedImage(220);
                break;
            }
            case 1: {
                this.sprite = new AnimatedImage(221);
                break;
            }
        }
        this.sprite.setOrigin(0, 0);
        this.sprite.play();
        // This is the sprite's vertical extent, taken from entries 1 and 3 of its bounds; mode 1
        // adds it to the bottom edge.
        this.height = Math.abs(this.sprite.bounds[3] - this.sprite.bounds[1]);
    }
    
    @Override
    public final void draw(final Canvas canvas, final DrawArea drawArea) {
        final Rect bounds = drawArea.getBounds();
        switch (this.mode) {
            case 0: {
                this.sprite.draw(canvas, bounds.centerX(), bounds.top);
                break;
            }
            case 1: {
                this.sprite.draw(canvas, bounds.centerX(), bounds.bottom + this.height);
                break;
            }
        }
        this.sprite.nextFrame();
    }
}
