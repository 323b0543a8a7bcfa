package app.ui.reward;

import engine.event.core.Event;
import engine.event.listener.ActionListener;

final class ScreenReloadListener implements ActionListener {

	final RewardScreen owner;
	ScreenReloadListener(RewardScreen panel){
		owner = panel;
	}
	
	@Override
	public void handle(Event event) {
		// This reloads the newly selected tab by running onStep directly. The event may be null,
		// so it is checked before consuming.
		owner.onStep();
		if(event != null)
			event.consume();
		
	}

}
