/*
 * Validates the code in AccountBindWindow's accountInput and sends it as message 16413 in an
 * OptionalNameBytePacket. This is the same path BindAccountHandler uses for TaskScreen, and a code
 * that is not exactly 17 digits only shows a toast.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.net.packet.OptionalNameBytePacket;

final class BindInputHandler implements ActionListener {
    final AccountBindWindow owner;

    BindInputHandler(AccountBindWindow window) {
        owner = window;
    }

    @Override
    public final void onAction(Event event) {
        // The text is read at click time and is not trimmed, so a trailing space makes an
        // otherwise valid code fail.
        String text = this.owner.accountInput.getText();
        // only exactly 17 digits are accepted
        if (!text.matches("^[0-9]{17}$")) {
            App.showToast(App.getInstance().getString(R.string.afw));
            return;
        }
        OptionalNameBytePacket optionalNameBytePacket = new OptionalNameBytePacket();
        optionalNameBytePacket.setName(text);
        optionalNameBytePacket.setNameFlag();
        Message2 message = Message2.create ((short) 16413);
        message.write(optionalNameBytePacket);
        App.getInstance().getConnection().send(message);
    }
}
