/*
 * Carries one buff as up to four ints under an int mask, and read and write handle bits 0x1 to 0x8
 * in order. hasDuration, hasStacks and hasValue test the same bits, which lets a caller tell a
 * missing field from one that is zero. The setters for duration, stacks and value mark their bits.
 * id has no setter, so its bit comes only from read.
 */
package app.index;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An active buff of the player. Wire: int mask; bit 1 int id, 2 int duration, 4 int stacks,
 * 8 int value. A setter marks its field present.
 */
public final class Buff implements StreamSerializable {
    private int mask;
    private int id;
    private int duration;
    private int stacks;
    private int value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Replaces the whole mask, so marks left by earlier setters are dropped. Unflagged fields
        // keep their old values.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            duration = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            stacks = in.readInt();
        }
        if ((mask & 0x8) != 0) {
            value = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(duration);
        }
        if ((mask & 0x4) != 0) {
            out.writeInt(stacks);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(value);
        }
    }

    public final int getId() {
        return id;
    }

    public final boolean hasDuration() {
        // True only if the last read or setDuration flagged the field. Otherwise getDuration
        // returns 0 or a stale value.
        return (mask & 0x2) != 0;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        mask |= 0x2;
    }

    public final boolean hasStacks() {
        return (mask & 0x4) != 0;
    }

    public final int getStacks() {
        return stacks;
    }

    public final void setStacks(int stacks) {
        this.stacks = stacks;
        mask |= 0x4;
    }

    public final boolean hasValue() {
        return (mask & 0x8) != 0;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
        mask |= 0x8;
    }
}
