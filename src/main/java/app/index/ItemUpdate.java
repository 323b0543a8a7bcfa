/*
 * Carries changed item counts as an optional Entry array behind mask bit 0x1, read and written in
 * the same order. hasEntries reports whether that array was on the wire.
 */
package app.index;

import app.entry.Entry;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change of item counts. Wire: int mask; bit 1 Entry array.
 */
public final class ItemUpdate implements StreamSerializable {
    private int mask;
    private Entry[] entries;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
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

    /**
     * Tests the mask bit, not the array, so the answer follows what the wire said was present.
     */
    public final boolean hasEntries() {
        return (mask & 0x1) != 0;
    }

    public final Entry[] getEntries() {
        return entries;
    }
}
