package app.ixtatro;

import game.ui.PlainScreen;

/**
 * The event screen's settings, which its corner button opens. The first commit does not hold its
 * content, so it is a PlainScreen (a centred screen titled with this class's name, closed by its
 * corner button).
 */
public final class SettingsPanel extends PlainScreen {
	/**
	 * The one shared screen. The private constructor keeps other code from making a second one.
	 */
	public static final SettingsPanel INSTANCE = new SettingsPanel();

	private SettingsPanel() {
	}
}
