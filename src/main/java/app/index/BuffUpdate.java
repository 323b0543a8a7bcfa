/*
 * Carries a batch of buff changes as one optional BuffChange array behind mask bit 0x1, and
 * BuffChange.read decodes each element. write emits the mask, then the array only when that bit is
 * set.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change of the player's buffs. Wire: int mask; bit 1 BuffChange array.
 */
public final class BuffUpdate implements StreamSerializable {
    private int mask;
    private BuffChange[] changes;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            changes = Records.readArray(in, BuffChange[]::new, BuffChange::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, changes);
        }
    }

    /**
     * Null when bit 0x1 was absent on a fresh instance, since no has-method is offered here.
     */
    public final BuffChange[] getChanges() {
        return changes;
    }
}
