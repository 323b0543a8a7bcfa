/*
 * Tab select handler that runs RewardScreen.onStep at once so the new tab fills immediately; it
 * also accepts a null event.
 */
package app.ui.reward;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ScreenReloadListener implements ActionListener {

	final RewardScreen owner;
	ScreenReloadListener(RewardScreen panel){
		owner = panel;
	}
	
	@Override
	public void onAction(Event event) {
		owner.onStep();
		if(event != null)
			event.consume();
		
	}

}
