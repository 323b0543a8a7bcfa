/*
 * Wraps one op code and an optional nested Annotation under an int mask. read and write handle bit
 * 0x1 as an int op and bit 0x2 as the unit record, in that order.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Adds (op 0) or removes (op 1) a unit of the player. Wire: int mask; bit 1 int op, 2 Annotation.
 */
public final class AnnotationOp implements StreamSerializable {
    private int mask;
    private int op;
    private Annotation unit;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            op = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            // A new Annotation is filled each time, so the unit from an earlier read is replaced,
            // never merged.
            unit = Records.readRecord(in, new Annotation());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(op);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, unit);
        }
    }

    public final int getOp() {
        return op;
    }

    /**
     * Changes the value only. write sends it only if the mask from the last read had bit 0x1.
     */
    public final void setOp(int op) {
        this.op = op;
    }

    public final Annotation getUnit() {
        return unit;
    }
}
