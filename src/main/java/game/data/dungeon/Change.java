/*
 * Reads and writes one change as a masked record. The int mask comes first and decides which
 * fields follow, and read and write test the same bits in the same order, so a written Change
 * reads back with the same fields.
 */
package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One change to the targets in view. Wire: int mask; bit 1 byte type (0 update, 1 add, 2 remove),
 * bit 2 the TargetRecord.
 */
public final class Change implements StreamSerializable {
    private int mask;
    private byte type;
    private TargetRecord record;

    public Change() {
    }

    /**
     * Sets both mask bits, so type and record are always written. The type is narrowed to a byte.
     */
    public Change(int type, TargetRecord record) {
        this.mask = 0x3;
        this.type = (byte) type;
        this.record = record;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear are not read and keep their earlier values.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            type = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            // Each read fills a new TargetRecord.
            record = Records.readRecord(in, new TargetRecord());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(type);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, record);
        }
    }

    public final int getType() {
        return type;
    }

    public final TargetRecord getRecord() {
        return record;
    }
}
