/*
 * Painter that draws an Android resource drawable stretched to the widget's bounds, choosing
 * between an off and an on drawable by the widget's checked state. ofResource and get use one id
 * for both, so the sprite looks the same whether checked or not, while ofStates takes two ids.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.app.App;

import app.overlay.view.DrawArea;
import app.graphics.Painter;

/**
 * Sprite using image resource.
 */
public final class DrawableSprite extends Painter {
    private Drawable offDrawable = null;
    private Drawable onDrawable = null;

    //----------------------------------------
    // constructor
    //----------------------------------------
    private DrawableSprite(int idOff, int idOn) {
        super();
        offDrawable = App.getInstance().getContext().getResources().getDrawable(idOff);
        onDrawable = App.getInstance().getContext().getResources().getDrawable(idOn);

        // The reported size comes from the off drawable alone: width from its minimum width and
        // height from its intrinsic height.
        width = offDrawable.getMinimumWidth();
        height = offDrawable.getIntrinsicHeight();
    }

    //----------------------------------------
    // create
    //----------------------------------------
    public static DrawableSprite ofResource(int id) {
        return new DrawableSprite(id, id);
    }

    /**
     * Same as ofResource.
     */
    public static DrawableSprite get(int id) {
        return ofResource(id);
    }

    public static DrawableSprite ofStates(int idOff, int idOn) {
        return new DrawableSprite(idOff, idOn);
    }

    //----------------------------------------
    // draw
    //----------------------------------------
    @Override
    public final void draw(final Canvas canvas, final DrawArea area) {
        // The bounds are reset on every draw, so one sprite can serve widgets of different sizes.
        if (area.isChecked()) {
            onDrawable.setBounds(area.getBounds());
            onDrawable.draw(canvas);
        } else {
            offDrawable.setBounds(area.getBounds());
            offDrawable.draw(canvas);
        }
    }
}
