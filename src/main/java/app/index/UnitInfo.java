/*
 * Decodes one arena or unit entry as a mask-gated record of eight fields, read and written in
 * ascending bit order. For a challenge request, markChallenge sets the type bit and clearChallenge
 * drops every other bit, so the written request carries only the mask and the type byte.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Arena/unit entry. Wire: int mask; bit 1 int id, 2 UTF name, 4 byte type id, 8 short count, 16 short
 * required level, 32 int required power, 64 int icon id, 128 UTF description.
 */
public final class UnitInfo implements StreamSerializable {
    /**
     * Bits 0x1 through 0x80 map to the eight fields below in declared order.
     */
    private int mask;
    private int id;
    private String name;
    private byte typeId;
    private short count;
    private short requiredLevel;
    private int requiredPower;
    private int iconId;
    private String description;

    /** A challenge request names the unit type: its bit is set. */
    public final void markChallenge() {
        mask |= 0x4;
    }

    /** ... and it carries no other field. */
    public final void clearChallenge() {
        // The AND with 0x4 keeps only the type bit: a mask of 0x7 becomes 0x4, and a mask without
        // 0x4 becomes 0, so no field is written at all.
        mask &= 0x4;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // A clear bit leaves its field at its default or earlier value, and with no has-methods
        // here a caller cannot tell the two apart.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            typeId = in.readByte();
        }
        if ((mask & 0x8) != 0) {
            count = in.readShort();
        }
        if ((mask & 0x10) != 0) {
            requiredLevel = in.readShort();
        }
        if ((mask & 0x20) != 0) {
            requiredPower = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            iconId = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            description = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(typeId);
        }
        if ((mask & 0x8) != 0) {
            out.writeShort(count);
        }
        if ((mask & 0x10) != 0) {
            out.writeShort(requiredLevel);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(requiredPower);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(iconId);
        }
        if ((mask & 0x80) != 0) {
            Records.writeString(out, description);
        }
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final byte getTypeId() {
        return typeId;
    }

    public final short getCount() {
        return count;
    }

    /**
     * Stores the count only; whether it is written depends on bit 0x8 already being set in the
     * mask.
     */
    public final void setCount(short count) {
        this.count = count;
    }

    public final short getRequiredLevel() {
        return requiredLevel;
    }

    public final void setRequiredLevel(short requiredLevel) {
        this.requiredLevel = requiredLevel;
    }

    public final int getRequiredPower() {
        return requiredPower;
    }

    public final void setRequiredPower(int requiredPower) {
        this.requiredPower = requiredPower;
    }

    public final int getIconId() {
        return iconId;
    }

    public final String getDescription() {
        return description;
    }
}
