/*
 * Decodes one round of a bracket as a masked record: its index, its Match array, two flags and a
 * pending count. Each is guarded by its own bit and visited in the same order by read and write.
 * Bracket reads an array of these, and each Round reads its own matches.
 */
package model.tournament;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One round of a bracket: index 0 is the final (one match), 3 the round of sixteen (eight matches).
 * Wire: int mask; bit 1 byte index, 2 Match array, 4 boolean done, 8 boolean waiting, 16 int pending.
 */
public final class Round implements StreamSerializable {
    private int mask;
    private byte index;
    private Match[] matches;
    private boolean done;
    private boolean waiting;
    private int pending;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // With mask 0x1F every field is present: after the int mask come one index byte, the match
        // array, two boolean bytes and a four-byte int.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            index = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            matches = Records.readArray(in, Match[]::new, Match::new);
        }
        if ((mask & 0x4) != 0) {
            // An absent flag reads as false on a new instance, so isDone gives the same answer for
            // a clear bit 4 as for a false done.
            done = in.readBoolean();
        }
        if ((mask & 0x8) != 0) {
            waiting = in.readBoolean();
        }
        if ((mask & 0x10) != 0) {
            pending = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(index);
        }
        if ((mask & 0x2) != 0) {
            Records.writeArray(out, matches);
        }
        if ((mask & 0x4) != 0) {
            out.writeBoolean(done);
        }
        if ((mask & 0x8) != 0) {
            out.writeBoolean(waiting);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(pending);
        }
    }

    public final byte getIndex() {
        return index;
    }

    public final Match[] getMatches() {
        return matches;
    }

    public final boolean isDone() {
        return done;
    }

    public final boolean isWaiting() {
        return waiting;
    }

    public final int getPending() {
        return pending;
    }
}
