/*
 * Takes the account list reply for AccountBindWindow. The event's message is read into a new
 * StatusListPacket, which replaces owner.accountInfo, and onStep is then called directly to
 * rebuild the rows from it.
 */
package app.account.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import protocol.status.StatusListPacket;

final class InfoLoadHandler implements ActionListener {
    final AccountBindWindow owner;

    InfoLoadHandler(AccountBindWindow window) {
        owner = window;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message2 = ((TouchEvent) event).message;
        StatusListPacket statusListPacket = new StatusListPacket();
        message2.read(statusListPacket);
        this.owner.accountInfo = statusListPacket;
        this.owner.onStep();
    }
}
