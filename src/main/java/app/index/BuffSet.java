/*
 * Holds the player's full buff list as one optional array behind mask bit 0x1, read and written in
 * the same order. getBuffs returns null when the bit was absent on a fresh instance.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * All active buffs of the player. Wire: int mask; bit 1 Buff array.
 */
public final class BuffSet implements StreamSerializable {
    private int mask;
    private Buff[] buffs;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            buffs = Records.readArray(in, Buff[]::new, Buff::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, buffs);
        }
    }

    public final Buff[] getBuffs() {
        return buffs;
    }
}
