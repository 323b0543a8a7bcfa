/*
 * Shows a centred screen at 90% size; onInit creates the FormationDialog and adds it, and each
 * onStep refreshes its slots.
 */
package game.ui.formation;

import app.ui.formation.FormationDialog;

import com.game.result.BaseScreen;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * The formation screen (action 3): shows a FormationDialog and refreshes its slots on open.
 */
public final class FormationWindow extends BaseScreen {
    public static final FormationWindow INSTANCE = new FormationWindow();
    public FormationDialog dialog;

    private FormationWindow() {
        setAlignment(HAlign.Center, VAlign.Center);
        setRelativeSize(90, 90);
    }

    @Override
    protected final void onInit() {
        dialog = new FormationDialog();
        addDisplayItem(dialog);
    }

    @Override
    protected final void onStep() {
        // Needs onInit to have run first, since dialog is null until then.
        dialog.refreshSlots();
    }
}
