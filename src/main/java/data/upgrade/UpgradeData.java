/*
 * Decodes the upgrade screen's full state from a mask-prefixed record and keeps it for the screen
 * to read and adjust. read checks thirteen mask bits from 0x1 to 0x1000 in ascending order, and
 * write emits the same fields in the same order, so the order of these checks is the wire format
 * and must match on both sides. A field whose bit is clear keeps its prior value, which is zero or
 * null on a fresh instance. The setters change local values without touching mask, so a later
 * write still sends only the sections that came in.
 */
package data.upgrade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The upgrade the upgrade screen shows (reply 13824). The slots are the outcomes of the level-up
 * tries in order (1 = success). Wire: int mask; bit 1 UTF name, 2 int value (its level), 4 int sprite
 * id, 8 int max, 16 int remaining, 32 byte percent, 64 int stat, 128 int gold, 256 int gems, 512 int
 * cost, 1024 int rank, 2048 int multiplier (hundredths), 4096 byte array slots.
 */
public final class UpgradeData implements StreamSerializable {
    /**
     * Kept from read; none of the setters change it.
     */
    private int mask;
    private String name;
    private int value;
    private int spriteId;
    private int max;
    private int remaining;
    /**
     * A single signed byte, so only -128 to 127 fits; getPercent widens it to int and keeps its
     * sign.
     */
    private byte percent;
    private int stat;
    private int gold;
    private int gems;
    private int cost;
    private int rank;
    /**
     * Hundredths: 150 means 1.50.
     */
    private int multiplier;
    /**
     * One byte per level-up try, in order; null when bit 0x1000 was clear.
     */
    private byte[] slots;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            value = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            spriteId = in.readInt();
        }
        if ((mask & 0x8) != 0) {
            max = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            remaining = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            percent = in.readByte();
        }
        if ((mask & 0x40) != 0) {
            stat = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            gold = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            gems = in.readInt();
        }
        if ((mask & 0x200) != 0) {
            cost = in.readInt();
        }
        if ((mask & 0x400) != 0) {
            rank = in.readInt();
        }
        if ((mask & 0x800) != 0) {
            multiplier = in.readInt();
        }
        if ((mask & 0x1000) != 0) {
            slots = Records.readBytes(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(value);
        }
        if ((mask & 0x4) != 0) {
            out.writeInt(spriteId);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(max);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(remaining);
        }
        if ((mask & 0x20) != 0) {
            out.writeByte(percent);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(stat);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(gold);
        }
        if ((mask & 0x100) != 0) {
            out.writeInt(gems);
        }
        if ((mask & 0x200) != 0) {
            out.writeInt(cost);
        }
        if ((mask & 0x400) != 0) {
            out.writeInt(rank);
        }
        if ((mask & 0x800) != 0) {
            out.writeInt(multiplier);
        }
        if ((mask & 0x1000) != 0) {
            Records.writeBytes(out, slots);
        }
    }

    public final String getName() {
        return name;
    }

    /**
     * The upgrade's level, the same field that setLevel writes.
     */
    public final int getValue() {
        return value;
    }

    public final int getSpriteId() {
        return spriteId;
    }

    public final int getMax() {
        return max;
    }

    public final int getRemaining() {
        return remaining;
    }

    /**
     * Sign-extends the byte, so a stored -1 reads as -1, not 255.
     */
    public final int getPercent() {
        return percent;
    }

    public final int getStat() {
        return stat;
    }

    public final int getGold() {
        return gold;
    }

    public final int getGems() {
        return gems;
    }

    public final int getCost() {
        return cost;
    }

    public final int getRank() {
        return rank;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getSlots() {
        return slots;
    }

    /**
     * Stores into value, the field getValue returns. The mask is untouched, so write sends the new
     * level only if bit 0x2 was set.
     */
    public final void setLevel(int level) {
        value = level;
    }

    public final void setStat(int stat) {
        this.stat = stat;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setPercent(byte percent) {
        this.percent = percent;
    }

    public final void setGems(int gems) {
        this.gems = gems;
    }
}
