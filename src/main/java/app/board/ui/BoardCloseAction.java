/*
 * Handles the main board's back button. It calls Game.awaitReply with 8215 and 8216, then sends
 * command 8215 with grid type 1 and action 1 and consumes the event. The big board's back action
 * sends the same command with grid type 2 and makes no awaitReply call.
 */
package app.board.ui;

import com.game.app.App;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import model.board.Packet;

final class BoardCloseAction implements ActionListener {

	final MainBoardScreen owner;

	BoardCloseAction(MainBoardScreen owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final void onAction(final Event event) {
		Game.awaitReply((short) 8215, (short) 8216);
		Packet dataPacket = new Packet();
		
		dataPacket.setGridType((byte) 1);
		dataPacket.setAction(1);

		Message2 netPacket = Message2.create((short) 8215);
		netPacket.setPayload(dataPacket);
		App.getInstance().getConnection().send(netPacket);

		event.consume();
	}
}
