package app.index;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A running progress task, read from 8302 and written to 8303 (also imported as ProgressTask).
 * Wire: int mask; bit 1 int remaining, bit 2 boolean active. The setters set their bit.
 */
public final class ProgressUpdate implements StreamSerializable {
    /**
     * Fields whose bit is clear keep whatever an earlier read or setter left, so a reused object
     * can mix old and new values.
     */
    private int mask;
    private int remaining;
    private boolean active;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            remaining = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            active = in.readBoolean();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // Bits are tested in the same order as in read, 1 then 2. The mask alone tells the reader
        // which fields follow.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(remaining);
        }
        if ((mask & 0x2) != 0) {
            out.writeBoolean(active);
        }
    }

    public final boolean hasRemaining() {
        return (mask & 0x1) != 0;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
        mask |= 0x1;
    }

    public final boolean hasActive() {
        return (mask & 0x2) != 0;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
        mask |= 0x2;
    }

    /** Drops the remaining count. */
    public final void stop() {
        // The mask is untouched. If bit 1 was set, the next write sends remaining as 0.
        remaining = 0;
    }

    /** Clears the mask: nothing is written until a setter sets its bit again. */
    public final void reset() {
        mask = 0;
    }
}
