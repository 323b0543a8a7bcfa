package app.ui.reward;

import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

import app.data.state.RewardState;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.graphics.paint.BorderPainter;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import proto.reward.RewardInfo;

/**
 * First tab of RewardScreen (index 0): a title and the notes of the reward state, one line each.
 * Its listener asks the server for the reward state (13060); while the screen shows (resume, until
 * pause) the tab takes the state (13061) and the claim replies (13065) into RewardState.
 */
public final class RewardTab extends Container {
	/**
	 * One shared tab, built once.
	 */
	public static RewardTab instance = new RewardTab();
	/**
	 * Package-visible, so code beside the tab can run the request, with or without an event.
	 */
	final ActionListener listener = new RequestListener();
	private final ActionListener replyListener = new ReplyListener();
	Label titleLabel;
	SelectionPanel listPanel;

	private RewardTab(){
		setPercentSize(96, 98);
		setAlign(HAlign.Center, VAlign.Center);
		applyMargins(Layouts.PAGE);
		titleLabel = new Label(App.getInstance().getString(R.string.reward_title), -1721474, 24);
		titleLabel.setHorizontalAlign(HAlign.Center);
		titleLabel.enableStroke();
		titleLabel.setStrokeColor(-11648465);
		titleLabel.fitSize();
		titleLabel.setMargins(0, 10, 0, 0);
		add(titleLabel);
		listPanel = new SelectionPanel();
		listPanel.setWidthPercent(96);
		listPanel.enableScroll();
		listPanel.setHorizontalAlign(HAlign.Center);
		// The top margin of 55 keeps the list below the title.
		listPanel.setMargins(0, 55, 0, 10);
		add(listPanel);
	}

	/** Shows the notes of the reward state. */
	final void reload(){
		// Clearing first means a repeated 13061 reply replaces the rows rather than adding a
		// second copy.
		listPanel.clear();
		String notes[] = RewardState.state.getNotes();
		BorderPainter divider = new BorderPainter(-7772923, 1, 8);
		// Null notes leave the list empty.
		for(int i = 0; notes != null && i < notes.length; i++){
			RichText raw = new RichText(notes[i], -1, 20);
			raw.fillWidth();
			raw.fitHeight();
			raw.setPadding(8, 2);
			// Every row but the last gets the divider, so no divider trails the list.
			if(i != notes.length - 1)
				raw.setBackground(divider);
			listPanel.add(raw);
		}
	}

	/** The screen opens: take the replies and ask for the reward state. */
	final void resume(){
		// The reply codes are bound before the request below is sent, so its 13061 is taken.
		GameSession.getInstance().bind((short)13061, replyListener);
		GameSession.getInstance().bind((short)13065, replyListener);
		listener.onAction(null);
	}

	/** The screen closes: replies are no longer taken. */
	final void pause(){
		// This must unbind the same listener object that resume bound, so the two stay paired.
		GameSession.getInstance().unbind((short)13061, replyListener);
		GameSession.getInstance().unbind((short)13065, replyListener);
	}

	/** Asks for the reward state; the event may be null. */
	final class RequestListener implements ActionListener{
		@Override
		public void onAction(Event event) {
			// The wait for 13061 is registered before sending, so the spinner shows and the reply
			// ends it.
			Game.awaitResponse((short)13060, (short)13061);
			App.getInstance().getClient().send(Message2.create((short)13060));
			// The event is null when resume runs this.
			if(event != null)
				event.consume();
		}
	}

	/** 13061 replaces the reward state and reloads this tab; 13065 applies one claimed row. */
	final class ReplyListener implements ActionListener{
		@Override
		public void onAction(Event event) {
			// This assumes the session delivers a TouchEvent that carries the message.
			Message2 msg = ((TouchEvent)event).message;
			switch(msg.getType()){
			case 13061:{
				// The reply is read into the shared state object, then the rows are rebuilt from
				// it.
				msg.read(RewardState.state);
				reload();
				break;
			}
			case 13065:{
				RewardInfo info = new RewardInfo();
				msg.read(info);
				// The event goes on to RewardState before it is consumed below.
				RewardState.state.apply(info, event);
				break;
			}
			}
			// The event is consumed whatever its code.
			event.consume();
		}
	}
}
