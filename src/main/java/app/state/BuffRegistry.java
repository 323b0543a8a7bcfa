/*
 * Keeps the single shared list of active buffs. replaceAll fills it wholesale, and applyChanges
 * then edits it in place from batches of per-buff operations keyed by id. Callers reach it through
 * INSTANCE and read the live list from getEntries. After a batch with changes, a visible tip is
 * refreshed so it shows the edits.
 */
package app.state;

import app.index.Buff;
import app.index.BuffChange;
import app.index.BuffSet;
import app.index.BuffUpdate;
import app.view.tip.TipManager;

import java.util.ArrayList;
import java.util.List;

public final class BuffRegistry {
    /**
     * getEntries returns this list as is, so readers see every later edit to it.
     */
    private List<Buff> entries = new ArrayList<Buff>();

    public List<Buff> getEntries() {
        return entries;
    }

    /**
     * A null set, or a set with no buff array, leaves the registry empty instead of keeping the
     * old entries.
     */
    public void replaceAll(BuffSet set) {
        if (!entries.isEmpty()) {
            entries.clear();
        }
        if (set != null && set.getBuffs() != null) {
            for (Buff buff : set.getBuffs()) {
                entries.add(buff);
            }
        }
    }

    /**
     * The update must be non-null. A null change array does nothing, not even the tip refresh.
     * Each change must carry a buff, because its id is read before the op is checked.
     */
    public void applyChanges(BuffUpdate update) {
        if (update.getChanges() != null) {
            BuffChange[] changes = update.getChanges();
            for (int i = 0; i < changes.length; i++) {
                Buff item = changes[i].getBuff();
                int itemId = item.getId();
                // 0: 修改, 1: 新增, 2: 删除
                switch (changes[i].getOp()) {
                    // Adding does not check for an existing id, so duplicates can build up.
                    case 1: {
                        entries.add(item);
                    }
                    break;
                    case 2: {
                        Buff slot = findById(itemId);
                        if (slot != null) {
                            entries.remove(slot);
                        }
                    }
                    break;
                    // Only fields the change marks as present are copied onto the stored buff. A
                    // change for an unknown id is dropped.
                    case 0: {
                        Buff slot = findById(itemId);
                        if (slot != null) {
                            if (item.hasDuration()) {
                                slot.setDuration(item.getDuration());
                            }
                            if (item.hasStacks()) {
                                slot.setStacks(item.getStacks());
                            }
                            if (item.hasValue()) {
                                slot.setValue(item.getValue());
                            }
                        }
                    }
                    break;
                }
            }
            if (TipManager.INSTANCE.isShown()) {
                TipManager.INSTANCE.refresh();
            }
        }
    }

    private Buff findById(int itemId) {
        // Scans from the end, so with duplicate ids the most recently added buff is found. Returns
        // null when no buff matches.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Buff item = entries.get(i);
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public static final BuffRegistry INSTANCE = new BuffRegistry();

    private BuffRegistry() {
    }
}
