package app.loadout;

import app.event.input.Event;
import app.event.listener.ActionListener;

/** 执行应用监听 */
final class ApplyListener implements ActionListener {
	final LoadoutScreen screen;
	ApplyListener(final LoadoutScreen screen) {this.screen = screen;}
	@Override
	public final void onEvent(final Event event) {
		// Only records the choice locally; apply() is what sends it.
		screen.selected = (byte)screen.rowList.getSelectedIndex();
		screen.applyButton.setEnabled(false);
	}
}
