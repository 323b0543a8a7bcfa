package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Effect stats of a unit. Wire: int mask; bit 1 values (int array).
 */
public final class Stats implements StreamSerializable {
    private int mask;
    private int[] values;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            values = Records.readInts(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeInts(out, values);
        }
    }

    public final int[] getValues() {
        // Never null: an object that has not read bit 1 yields an empty array.
        return values == null ? new int[0] : values;
    }

    /** Merges a delta: each field present in it replaces this one's. */
    public final void apply(Stats delta) {
        if ((delta.mask & 0x1) != 0) {
            // The delta's array is shared, not copied, so a change made through either object
            // shows in both.
            values = delta.values;
            mask |= 0x1;
        }
    }
}
