package app.ixtatro;

import app.overlay.AttachableView;
import ui.overlay.MessageOverlay;

/**
 * STAND-IN, until the battle result screen is in the build: the members of
 * com.game.result.ResultScreen that this package uses (the two statics its screens write as they
 * open, the title the upgrade panel sets, and `notifier`, the toast, which that class lacks). That
 * class needs the bracket and stage map screens, which come after this package; when it joins the
 * build, delete this file and put `import com.game.result.ResultScreen;` back in IxtaTroScreen,
 * UpgradePanel and UpgradeConfirmAction.
 */
final class ResultScreen {
	static AttachableView activeScreen;
	static byte mode = 0;
	static final ResultScreen instance = new ResultScreen();
	static final ResultScreen notifier = instance;
	String title;

	private ResultScreen() {
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final void show(String text) {
		MessageOverlay.show(text);
	}
}
