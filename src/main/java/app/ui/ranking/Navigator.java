package app.ui.ranking;

import app.overlay.EffectManager;
import com.game.result.BaseScreen;
import com.game.result.ScreenManager;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * The view a page opens into, once its entry (12289) is sent. The page's own view is not in the
 * first commit, so this is the bare screen frame; it sits below the screens' layer, which the
 * caller hides, and closing it shows that layer again.
 */
public final class Navigator extends BaseScreen {

    public static final Navigator instance = new Navigator();

    private Navigator() {
        // The low layer keeps this view beneath the screens' layer.
        setLayer(EffectManager.Layer.low);
        setAlign(HAlign.Center, VAlign.Center);
        setRelSize(100, 100);
    }

    @Override
    protected final void onHide() {
        // Hiding this view shows the screens' layer again, which undoes the caller hiding it.
        ScreenManager.instance.setVisible(true);
    }
}
