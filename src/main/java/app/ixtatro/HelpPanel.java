package app.ixtatro;

import game.ui.PlainScreen;

/**
 * The event tree's help, which its help button opens. The first commit does not hold its content,
 * so it is a PlainScreen (a centred screen titled with this class's name, closed by its corner
 * button).
 */
public final class HelpPanel extends PlainScreen {
	public static final HelpPanel INSTANCE = new HelpPanel();

	private HelpPanel() {
	}
}
