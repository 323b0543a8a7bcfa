/*
 * Checks the code typed into the owning TaskScreen's codeInput. When it is exactly 17 digits, it
 * is sent as message 16413 inside an OptionalNameBytePacket with the name set and flagged. Any
 * other text shows a toast and sends nothing.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.net.packet.OptionalNameBytePacket;

final class BindAccountHandler implements ActionListener {
    final TaskScreen owner;

    BindAccountHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        // matches tests the whole text without trimming. A code of 16 digits, or 17 digits
        // followed by a space, is rejected.
        String str = this.owner.codeInput.getText();
        // only exactly 17 digits are accepted
        if (!str.matches("^[0-9]{17}$")) {
            App.showToast(App.getInstance().getString(R.string.afw));
            return;
        }
        OptionalNameBytePacket optionalNameBytePacket = new OptionalNameBytePacket();
        optionalNameBytePacket.setName(str);
        optionalNameBytePacket.setNameFlag();
        Message2 message = Message2.create((short) 16413);
        message.write(optionalNameBytePacket);
        App.getInstance().getConnection().send(message);
    }
}
