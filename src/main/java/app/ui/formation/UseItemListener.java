/*
 * Click handler for a Button2 that sends a request to use the pending equipment item. It acts only
 * when the button is enabled, an item was set with setItem, the inventory holds at least one of
 * it, that count fits the player's capacity, and the item's power is below the level of the
 * player's first annotation. It then sends one unit in message 8229 and disables the button.
 */
package app.ui.formation;

import app.index.PlayerState;

import app.state.GameDataManager;

import app.overlay.Button2;

import app.model.Equipment;
import model.item.Inventory;

import com.game.app.App;

import engine.core.action.ClickHandlerBase;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.view.DrawArea;

public final class UseItemListener extends ClickHandlerBase {
    /**
     * Set by setItem and still set after sending, so only the disabled button stops a repeat.
     */
    private Equipment pendingItem;

    //----------------------------------------
    // constructor
    //----------------------------------------
    public UseItemListener(DrawArea widget) {
        super(widget);
    }

    public final void setItem(final Equipment item) {
        pendingItem = item;
    }

    //----------------------------------------
    // ActionListener
    //----------------------------------------
    @Override
    public final void onAction(final Event event) {
        final Button2 button = (Button2) view;

        if (button.isEnabled() && pendingItem != null) {
            final int count = Inventory.countOf(pendingItem);
            if (count > 0) {
                final PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();

                // For example, count 3, capacity 5, power 12 and annotation level 15 passes; power
                // 15 at level 15 does not, because the power check is strict.
                if (count <= playerState.getCapacity() &&
                        pendingItem.getStats().getPower() < playerState.getAnnotations()[0].getLevel()) {
                    pendingItem.prepare();
                    // The item itself is prepared and its count set to 1 before it is written, so
                    // each click requests a single unit.
                    pendingItem.setCount(1);

                    final Message2 message = Message2.of((short) 8229);
                    message.write(pendingItem);
                    App.getInstance().getNetwork().send(message);
                    button.setEnabled(false);
                }
            }
        }
        // The event is consumed in every case, including when nothing is sent.
        event.consume();
    }
}
