/*
 * Holds one draw-panel item as a mask-driven record with eleven optional fields, bits 0x1 through
 * 0x400. read and write handle them in the same order, and skip every field whose bit is clear.
 * After reading, only state can change, through setState. SkillPage reads rows of these through
 * Records.readArray.
 */
package app.data;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One item of the draw panel. Wire: int mask; bit 1 int id, 2 byte state (2 = framed), 4 UTF name,
 * 8 long data, 16 int hp, 32 int base stat, 64 short[] stats, 128 int icon id, 256 short level,
 * 512 UTF description, 1024 int extra.
 */
public final class SkillItem implements StreamSerializable {
    /**
     * Each set bit means one field follows in the stream. For example, mask 0x5 (0x1 | 0x4)
     * carries an int id and then a name, and nothing else.
     */
    private int mask;
    private int id;
    private byte state;
    private String name;
    private long data;
    private int hp;
    private int baseStat;
    /**
     * Stays null unless bit 0x40 was set on read; its element count is handled by
     * Records.readShorts and writeShorts.
     */
    private short[] stats;
    private int iconId;
    private short level;
    private String description;
    private int extra;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // On a fresh object, fields whose bits are clear stay at 0 or null. Field widths differ:
        // id, hp, baseStat, iconId and extra are 4-byte ints, data is an 8-byte long, level a
        // 2-byte short and state one byte.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            state = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            data = in.readLong();
        }
        if ((mask & 0x10) != 0) {
            hp = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            baseStat = in.readInt();
        }
        // This is the only field read through a Records helper rather than directly from the
        // stream.
        if ((mask & 0x40) != 0) {
            stats = Records.readShorts(in);
        }
        if ((mask & 0x80) != 0) {
            iconId = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            level = in.readShort();
        }
        if ((mask & 0x200) != 0) {
            description = in.readUTF();
        }
        if ((mask & 0x400) != 0) {
            extra = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask goes first so that the reader knows which of the following fields to expect.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(state);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x8) != 0) {
            out.writeLong(data);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(hp);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(baseStat);
        }
        if ((mask & 0x40) != 0) {
            // Runs only under bit 0x40, so stats is not written while it is null and the bit is
            // clear.
            Records.writeShorts(out, stats);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(iconId);
        }
        if ((mask & 0x100) != 0) {
            out.writeShort(level);
        }
        if ((mask & 0x200) != 0) {
            Records.writeString(out, description);
        }
        if ((mask & 0x400) != 0) {
            out.writeInt(extra);
        }
    }

    public final int getId() {
        return id;
    }

    public final byte getState() {
        return state;
    }

    /**
     * Leaves the mask as it is, so the new state is written only if bit 0x2 was already set by the
     * last read.
     */
    public final void setState(byte state) {
        this.state = state;
    }

    public final String getName() {
        return name;
    }

    public final long getData() {
        return data;
    }

    public final int getHp() {
        return hp;
    }

    public final int getBaseStat() {
        return baseStat;
    }

    public final short[] getStats() {
        return stats;
    }

    public final int getIconId() {
        return iconId;
    }

    public final short getLevel() {
        return level;
    }

    public final String getDescription() {
        return description;
    }

    public final int getExtra() {
        return extra;
    }
}
