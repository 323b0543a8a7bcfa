/*
 * Enables the apply button only while the tab selected in the row list differs from the screen's
 * recorded scheme.
 */
package app.loadout;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/** 选择变化监听 */
final class SelectionListener implements ActionListener {
	final LoadoutScreen screen;
	SelectionListener(final LoadoutScreen screen) {this.screen = screen;}
	@Override
	public final void onAction(final Event event) {
		screen.applyButton.setEnabled(screen.selected != screen.rowList.getSelectedIndex());
	}
}
