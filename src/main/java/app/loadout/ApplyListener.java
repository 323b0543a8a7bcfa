/*
 * Records the row list's selected tab, cast to byte, as the screen's chosen scheme and disables
 * the apply button until the selection changes again.
 */
package app.loadout;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/** 执行应用监听 */
final class ApplyListener implements ActionListener {
	final LoadoutScreen screen;
	ApplyListener(final LoadoutScreen screen) {this.screen = screen;}
	@Override
	public final void onAction(final Event event) {
		screen.selected = (byte)screen.rowList.getSelectedIndex();
		screen.applyButton.setEnabled(false);
	}
}
