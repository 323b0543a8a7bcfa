package app.shop;

import game.ui.PlainScreen;

/**
 * A screen the bag keeps in step with its tab (RefreshAllListener). The first commit holds only its
 * calls, so it is a plain screen.
 */
public final class CrystalScreen extends PlainScreen {
	public static final CrystalScreen INSTANCE = new CrystalScreen();
	/**
	 * Nothing to update each step; the screen has no content of its own.
	 */
	@Override
	protected final void onStep() {
	}
}
