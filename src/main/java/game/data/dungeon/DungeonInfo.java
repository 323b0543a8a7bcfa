/*
 * Reads and writes the expedition state as a masked record. Each present field has its bit set in
 * the int mask, which comes first. Read and write check the bits in the same order, and the count
 * setters set their bits, so a later write includes those counts. Units have no setter, so their
 * bit comes only from read.
 */
package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The expedition: its units and two counts (8345 carries it whole, 8362 only the changed counts).
 * Wire: int mask; bit 1 units (UnitData array), bit 2 byte primary count, bit 4 byte secondary count.
 */
public final class DungeonInfo implements StreamSerializable {
    private int mask;
    private UnitData[] units;
    private byte primaryCount;
    private byte secondaryCount;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            units = Records.readArray(in, UnitData[]::new, UnitData::new);
        }
        if ((mask & 0x2) != 0) {
            // Counts are single signed bytes on the wire.
            primaryCount = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            secondaryCount = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, units);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(primaryCount);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(secondaryCount);
        }
    }

    public final UnitData[] getUnits() {
        return units;
    }

    /**
     * Tells whether the primary count was read or set, because the getter returns the default 0
     * when its bit is clear.
     */
    public final boolean hasPrimaryCount() {
        return (mask & 0x2) != 0;
    }

    public final byte getPrimaryCount() {
        return primaryCount;
    }

    /**
     * Setting the count also sets its mask bit, so write emits it after any units.
     */
    public final void setPrimaryCount(byte primaryCount) {
        this.primaryCount = primaryCount;
        mask |= 0x2;
    }

    public final boolean hasSecondaryCount() {
        return (mask & 0x4) != 0;
    }

    public final byte getSecondaryCount() {
        return secondaryCount;
    }

    public final void setSecondaryCount(byte secondaryCount) {
        this.secondaryCount = secondaryCount;
        mask |= 0x4;
    }
}
