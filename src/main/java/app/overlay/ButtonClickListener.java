/*
 * Click handler for one dialog button: it records the button's position in the button row as the
 * dialog's choice, then closes the dialog and consumes the event.
 */
package app.overlay;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ButtonClickListener
    implements ActionListener
{
    final DialogHelper.DialogView owner;
    final Label button;
    
    ButtonClickListener(DialogHelper.DialogView dialogview, Label label) {
        owner = dialogview;
        button = label;
    }
    
    @Override
    public final void onAction(Event event) {
        // The index is cast to a byte, so it is exact only for rows of at most 128 buttons.
        owner.selectedIndex = (byte)owner.contentView.indexOf(button);
        owner.dismiss();
        event.consume();
    }
}
