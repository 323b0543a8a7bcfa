/*
 * Painter that stretches one of two resource drawables over the widget: the selected drawable
 * while the widget is selected, otherwise the normal one. It works like DrawableSprite but checks
 * isSelected instead of isChecked.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.app.App;

import app.overlay.view.DrawArea;
import app.graphics.Painter;

public final class TwoStateSprite extends Painter {
    private Drawable normalDrawable = null;
    private Drawable selectedDrawable = null;

    //----------------------------------------
    // constructor
    //----------------------------------------
    public TwoStateSprite(int idNormal, int idSelected) {
        super();
        normalDrawable = App.getInstance().getContext().getResources().getDrawable(idNormal);
        selectedDrawable = App.getInstance().getContext().getResources().getDrawable(idSelected);

        // The size reported for layout comes from the normal drawable only.
        width = normalDrawable.getMinimumWidth();
        height = normalDrawable.getIntrinsicHeight();
    }

    @Override
    public final void draw(final Canvas canvas, final DrawArea area) {
        if (area.isSelected()) {
            selectedDrawable.setBounds(area.getBounds());
            selectedDrawable.draw(canvas);
        } else {
            normalDrawable.setBounds(area.getBounds());
            normalDrawable.draw(canvas);
        }
    }
}
