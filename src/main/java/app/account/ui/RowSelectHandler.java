/*
 * Sends message 8300 carrying the clicked AccountRow's index in a StatusListPacket with its index
 * flag set. The index is read at click time, so it is whatever onStep last wrote into the reused
 * row.
 */
package app.account.ui;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import protocol.status.StatusListPacket;

final class RowSelectHandler implements ActionListener {
    final AccountBindWindow.AccountRow row;

    RowSelectHandler(AccountBindWindow.AccountRow accountRow) {
        row = accountRow;
    }

    @Override
    public final void onAction(Event event) {
        StatusListPacket statusListPacket = new StatusListPacket();
        statusListPacket.setIndex(this.row.index);
        statusListPacket.setIndexFlag();
        Message2 message = Message2.create ((short) 8300);
        message.write(statusListPacket);
        App.getInstance().getConnection().send(message);
    }
}
