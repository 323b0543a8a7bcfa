package game.ui;

import com.game.result.BaseScreen;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * A screen the action menu opens whose content the first commit does not hold. It opens centred,
 * its title bar shows the class's simple name as a placeholder, and its corner button closes it.
 */
public class PlainScreen extends BaseScreen {
    protected PlainScreen() {
        setAlignment(HAlign.Center, VAlign.Center);
        setRelativeSize(60, 60);
        // getClass() gives the runtime class, so each subclass shows its own name rather than
        // PlainScreen.
        setTitle(getClass().getSimpleName());
    }
}
