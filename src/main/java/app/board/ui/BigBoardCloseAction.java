/*
 * Sends command 8215 with a packet of grid type 2 and action 1 when the big board's back button is
 * pressed. It then consumes the event so the press goes no further.
 */
package app.board.ui;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import model.board.Packet;

final class BigBoardCloseAction implements ActionListener {

	final BigBoardScreen owner;

	BigBoardCloseAction(BigBoardScreen owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final void onAction(final Event event) {
		Packet dataPacket = new Packet();
		
		dataPacket.setGridType((byte) 2);
		dataPacket.setAction(1);

		Message2 netPacket = Message2.create((short) 8215);
		netPacket.setPayload(dataPacket);
		App.getInstance().getConnection().send(netPacket);

		event.consume();
	}
}
