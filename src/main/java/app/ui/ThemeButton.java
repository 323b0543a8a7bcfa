/*
 * A text label that draws one of three stretched backgrounds, for disabled, pressed or normal,
 * chosen at each draw from the button's state. The shorter constructors pass defaults to the full
 * one, which installs the renderer and sets padding, centered text and touch handling.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.app.App;
import com.game.app.R;

import app.overlay.Label;
import app.overlay.view.DrawArea;
import engine.graphics.HAlign;
import app.graphics.Painter;

public final class ThemeButton extends Label {

    /**
     * Within this class the flag only changes which image is drawn.
     */
    private boolean enabled = true;

    public ThemeButton() {
        this("theme_btn");
    }

    public ThemeButton(String name) {
        this(name, -1, 16);
    }

    /**
     * Width and height go straight to the label. The shorter constructors pass a width of -1 and a
     * height of 16.
     */
    public ThemeButton(String name, int width, int height) {
        setPainter(new ButtonRenderer(R.drawable.H, R.drawable.I, R.drawable.G));
        setPadding(6, 4);
        useDefaultStyle();
        setWidth(width);
        setText(name);
        setHeight(height);
        setAlignment(HAlign.Center);
        setTouchable(true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean e) {
        this.enabled = e;
    }

    public static final class ButtonRenderer extends Painter {
        private Drawable normalDrawable = null;
        private Drawable pressedDrawable = null;
        private Drawable disabledDrawable = null;

        public ButtonRenderer(int normalId, int pressedId, int disableId) {
            normalDrawable = App.getInstance().getContext().getResources().getDrawable(normalId);
            pressedDrawable = App.getInstance().getContext().getResources().getDrawable(pressedId);
            disabledDrawable = App.getInstance().getContext().getResources().getDrawable(disableId);

            // Gives the painter its size from the normal image: width from its minimum width,
            // height from its intrinsic height.
            width = normalDrawable.getMinimumWidth();
            height = normalDrawable.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas, DrawArea area) {
            // The area must be a ThemeButton, since the renderer reads its enabled flag directly.
            ThemeButton button = (ThemeButton) area;
            // Disabled takes precedence over pressed, so a disabled button shows the disabled
            // image even while pressed.
            if (!button.enabled) {
                disabledDrawable.setBounds(area.getBounds());
                disabledDrawable.draw(canvas);
                return;
            }
            if (button.isPressed()) {
                pressedDrawable.setBounds(area.getBounds());
                pressedDrawable.draw(canvas);
            } else {
                normalDrawable.setBounds(area.getBounds());
                normalDrawable.draw(canvas);
            }
        }
    }
}
