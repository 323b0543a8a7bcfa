package app.ui.formation;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * The detail panel's option list: the picked option stays selected in the list, where the equip
 * button reads it.
 */
final class DetailListListener implements ActionListener {
    final FormationDialog.DetailPanel panel;
    final FormationDialog owner;

    DetailListListener(FormationDialog.DetailPanel panel_, FormationDialog owner_) {
        panel = panel_;
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        // Only consumes the tap. The list keeps its own selection, which EquipClickListener reads
        // through getSelected.
        event.consume();
    }
}
