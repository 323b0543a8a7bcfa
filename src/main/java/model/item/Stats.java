/*
 * Reads and writes an item's stat block as a mask followed only by the fields whose bits are set,
 * in bit order from 1 to 128. write mirrors read exactly, so any reordering must be made on both
 * sides. A field whose bit is clear stays zero or null on a fresh instance. There are no setters,
 * so the mask that read stores alone decides what write sends back.
 */
package model.item;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stat block of an Equipment. Wire: int mask; bit 1 int power, 2 skill ids (byte array), 4 values
 * (int array), 8 bonuses (int array), 16 int score, 32 int bonus, 64 int required level, 128 int tool
 * mask. The three arrays are parallel; a skill id below 0 is an empty line.
 */
public final class Stats implements StreamSerializable {
    private int mask;
    private int power;
    /**
     * As signed bytes, ids run from -128 to 127, so negative ids come straight from the wire.
     */
    private byte[] skillIds;
    private int[] values;
    private int[] bonuses;
    private int score;
    private int bonus;
    private int requiredLevel;
    private int toolMask;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            power = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            // The three arrays are read separately, one Records call each, in the order skill ids,
            // values, bonuses.
            skillIds = Records.readBytes(in);
        }
        if ((mask & 0x4) != 0) {
            values = Records.readInts(in);
        }
        if ((mask & 0x8) != 0) {
            bonuses = Records.readInts(in);
        }
        if ((mask & 0x10) != 0) {
            score = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            bonus = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            requiredLevel = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            toolMask = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(power);
        }
        if ((mask & 0x2) != 0) {
            Records.writeBytes(out, skillIds);
        }
        if ((mask & 0x4) != 0) {
            Records.writeInts(out, values);
        }
        if ((mask & 0x8) != 0) {
            Records.writeInts(out, bonuses);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(score);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(bonus);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(requiredLevel);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(toolMask);
        }
    }

    public final int getPower() {
        return power;
    }

    /**
     * These array getters return the stored arrays themselves, not copies, so a caller's change
     * shows up in the next write.
     */
    public final byte[] getSkillIds() {
        return skillIds;
    }

    public final int[] getValues() {
        return values;
    }

    public final int[] getBonuses() {
        return bonuses;
    }

    public final int getScore() {
        return score;
    }

    public final int getBonus() {
        return bonus;
    }

    public final int getRequiredLevel() {
        return requiredLevel;
    }

    /**
     * Returned as the raw int read under bit 128; no bit inside it is interpreted here.
     */
    public final int getToolMask() {
        return toolMask;
    }
}
