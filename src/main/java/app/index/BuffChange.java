/*
 * Decodes and re-encodes one buff change as a mask-gated record. read fills op and buff only for
 * the bits set in the leading mask int, and write emits them in the same order, so the two methods
 * must stay in step. BuffUpdate carries an array of these.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Modifies (op 0), adds (op 1) or deletes (op 2) a buff. Wire: int mask; bit 1 int op, 2 Buff.
 */
public final class BuffChange implements StreamSerializable {
    private int mask;
    private int op;
    private Buff buff;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // A clear bit leaves its field untouched, so on a fresh instance a missing op stays 0,
        // which reads as a modify.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            op = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            buff = Records.readRecord(in, new Buff());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(op);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, buff);
        }
    }

    public final int getOp() {
        return op;
    }

    public final Buff getBuff() {
        return buff;
    }
}
