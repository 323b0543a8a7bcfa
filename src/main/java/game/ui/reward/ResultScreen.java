package game.ui.reward;

import app.overlay.AttachableView;

/**
 * STAND-IN, until the battle result screen is in the build: com.game.result.ResultScreen's two
 * statics that RewardScreen writes as it opens and closes. That class needs the bracket, prize
 * event and stage map screens, which come after this package; when it joins the build, delete this
 * file and put RewardScreen's `import com.game.result.ResultScreen;` back.
 */
final class ResultScreen {
    static AttachableView activeScreen;
    static byte mode = 0;

    private ResultScreen() {
    }
}
