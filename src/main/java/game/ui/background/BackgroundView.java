package game.ui.background;

import app.overlay.view.DrawArea;
import app.ui.widget.DrawableSprite;

/** The world's backdrop; the result screen puts its image back as it closes. */
public final class BackgroundView extends DrawArea {
    public static final BackgroundView instance = new BackgroundView();

    private BackgroundView() {
    }

    public final void setImage(int drawableId) {
        // Each call replaces the painter, so the last resource id given wins.
        setPainter(DrawableSprite.ofResource(drawableId));
    }
}
