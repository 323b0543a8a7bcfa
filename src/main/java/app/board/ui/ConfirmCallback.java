/*
 * Runs when the harvest confirm dialog is accepted. It sends command 8213 with the owning
 * ConfirmAction's cell slot, grid type and action 3, then clears that cell's equipment so it shows
 * empty at once.
 */
package app.board.ui;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import model.board.Packet;

final class ConfirmCallback implements ActionListener {

	final BoardActions.ConfirmAction owner;

	ConfirmCallback(BoardActions.ConfirmAction owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		Packet dataPacket = new Packet();

		dataPacket.setSlot(owner.cell.getSlot());
		dataPacket.setGridType(owner.type);
		dataPacket.setAction(3);

		Message2 netPacket = Message2.create(
				(short) 8213);
		netPacket.setPayload(dataPacket);
		App.getInstance().getConnection().send(netPacket);

		owner.cell.setEquipment(null);
	}
}
