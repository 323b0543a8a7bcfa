/*
 * Action listener that, when fired, hides the owning screen's countdown bar and sets its message
 * label to a resource string followed by the fixed suffix " 0秒 ".
 */
package app.ixtatro;

import com.game.app.App;
import com.game.app.R;
import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ClaimClickListener implements ActionListener {
	
	final IxtaTroScreen owner;
	
	ClaimClickListener(final IxtaTroScreen owner){
		this.owner = owner;
	}
	
	
	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		this.owner.countdownBar.setVisible(false);
		this.owner.messageLabel.setText(App.getInstance().getString(R.string.Pn) + " 0秒 ");
	}
	
}
