/*
 * Carries an array of Change entries behind an int mask. The single mask bit decides whether the
 * array follows, and read and write check it the same way.
 */
package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The changes to the targets in view (8354). Wire: int mask; bit 1 the changes (Change array).
 */
public final class ChangeList implements StreamSerializable {
    private int mask;
    private Change[] changes;

    public ChangeList() {
    }

    /**
     * Sets the mask bit so that write emits the given changes.
     */
    public ChangeList(Change... changes) {
        this.mask = 0x1;
        this.changes = changes;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // Each element is built with Change::new and then read, in order.
            changes = Records.readArray(in, Change[]::new, Change::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, changes);
        }
    }

    public final Change[] getChanges() {
        return changes;
    }
}
