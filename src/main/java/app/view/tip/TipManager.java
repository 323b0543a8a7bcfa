package app.view.tip;

import app.index.Buff;
import app.state.BuffRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The buff tip: while it is shown, refresh() rebuilds its content from BuffRegistry. No
 * first-commit code opens it yet.
 */
public final class TipManager {
    public static final TipManager INSTANCE = new TipManager();

    /**
     * Nothing in this class sets it.
     */
    boolean shown;
    List<Buff> buffs = new ArrayList<Buff>();

    private TipManager() {
    }

    public boolean isShown() {
        return shown;
    }

    public void refresh() {
        // This is a copy, so later changes to the registry do not alter this list until the next
        // refresh.
        buffs = new ArrayList<Buff>(BuffRegistry.INSTANCE.getEntries());
    }
}
