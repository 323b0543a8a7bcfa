/*
 * Keeps a set of Entry objects with no duplicates. It reads and writes them as an int mask,
 * followed by the entry array only when bit 0x1 is set. add grows the array by one and raises that
 * bit, so a later write sends the array. clear resets both, so writing a cleared bag sends only
 * the mask 0.
 */
package app.index;

import app.entry.Entry;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The player's typed item counts. Wire: int mask; bit 1 Entry array.
 */
public final class ItemBag implements StreamSerializable {
    private int mask;
    private Entry[] entries;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // When bit 0x1 is clear this line is skipped, so a reused bag keeps the entries it
            // already held.
            entries = Records.readArray(in, Entry[]::new, Entry::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, entries);
        }
    }

    public final Entry[] getEntries() {
        return entries;
    }

    /** Adds an entry that the bag does not hold yet. */
    public final void add(Entry entry) {
        if (entries == null) {
            entries = new Entry[0];
        }
        // Duplicates are judged by Entry.equals through the list view. An equal entry leaves both
        // the array and the mask unchanged.
        if (!Arrays.asList(entries).contains(entry)) {
            entries = Arrays.copyOf(entries, entries.length + 1);
            entries[entries.length - 1] = entry;
            mask |= 0x1;
        }
    }

    public final void clear() {
        mask = 0;
        entries = null;
    }
}
