/*
 * Carries a partial change to the upgrade screen. Each of ten mask bits, 0x1 to 0x200, guards one
 * field, and read and write walk them in the same ascending order. Each hasX method tests its bit,
 * so the receiver applies only the fields that were sent; on a fresh instance the getter of an
 * absent field returns zero or null. Unlike UpgradeData, the three setters here also set their
 * bit, so a locally built update that is written out includes those fields.
 */
package data.upgrade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change of the upgrade screen's state (13826, 13828, 13829); only the flagged fields are sent.
 * Wire: int mask; bit 1 int upgrade id, 2 int gold, 4 int array item ids, 8 int gems, 16 int cost,
 * 32 int percent (hundredths), 64 byte progress, 128 int stat, 256 RowInfo array status, 512 int rank.
 */
public final class UpgradeUpdate implements StreamSerializable {
    /**
     * The presence flags: read replaces them, the setters only add bits, and nothing here clears
     * one.
     */
    private int mask;
    private int upgradeId;
    private int gold;
    private int[] itemIds;
    private int gems;
    private int cost;
    /**
     * An int in hundredths, unlike the single percent byte of UpgradeData: 2550 means 25.50.
     */
    private int percent;
    private byte progress;
    private int stat;
    /**
     * Nested records, each with its own mask, filled through RowInfo's read.
     */
    private RowInfo[] status;
    private int rank;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            upgradeId = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            gold = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            itemIds = Records.readInts(in);
        }
        if ((mask & 0x8) != 0) {
            gems = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            cost = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            percent = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            progress = in.readByte();
        }
        if ((mask & 0x80) != 0) {
            stat = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            // Each element is a new RowInfo filled by its own masked read.
            status = Records.readArray(in, RowInfo[]::new, RowInfo::new);
        }
        if ((mask & 0x200) != 0) {
            rank = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(upgradeId);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(gold);
        }
        if ((mask & 0x4) != 0) {
            Records.writeInts(out, itemIds);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(gems);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(cost);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(percent);
        }
        if ((mask & 0x40) != 0) {
            out.writeByte(progress);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(stat);
        }
        if ((mask & 0x100) != 0) {
            Records.writeArray(out, status);
        }
        if ((mask & 0x200) != 0) {
            out.writeInt(rank);
        }
    }

    /**
     * True only if this update carries an upgrade id; on a fresh instance upgradeId is zero
     * otherwise.
     */
    public final boolean hasUpgrade() {
        return (mask & 0x1) != 0;
    }

    public final int getUpgradeId() {
        return upgradeId;
    }

    public final boolean hasGold() {
        return (mask & 0x2) != 0;
    }

    public final int getGold() {
        return gold;
    }

    public final boolean hasItems() {
        return (mask & 0x4) != 0;
    }

    public final int[] getItemIds() {
        return itemIds;
    }

    public final boolean hasGems() {
        return (mask & 0x8) != 0;
    }

    public final int getGems() {
        return gems;
    }

    public final boolean hasCost() {
        return (mask & 0x10) != 0;
    }

    public final int getCost() {
        return cost;
    }

    public final boolean hasPercent() {
        return (mask & 0x20) != 0;
    }

    public final int getPercent() {
        return percent;
    }

    public final boolean hasProgress() {
        return (mask & 0x40) != 0;
    }

    public final byte getProgress() {
        return progress;
    }

    public final boolean hasStat() {
        return (mask & 0x80) != 0;
    }

    public final int getStat() {
        return stat;
    }

    public final boolean hasStatus() {
        return (mask & 0x100) != 0;
    }

    public final RowInfo[] getStatus() {
        return status;
    }

    public final boolean hasRank() {
        return (mask & 0x200) != 0;
    }

    public final int getRank() {
        return rank;
    }

    /**
     * Sets bit 0x8 as well, so the next write includes the gems; calling it twice still leaves
     * just that one bit.
     */
    public final void setGems(int gems) {
        this.gems = gems;
        mask |= 0x8;
    }

    /**
     * Example: setProgress on an update read with mask 0x1 leaves mask 0x41, so write emits the id
     * and then the progress byte.
     */
    public final void setProgress(byte progress) {
        this.progress = progress;
        mask |= 0x40;
    }

    /**
     * Stores the given array itself and sets bit 0x100, so write then emits it through
     * Records.writeArray.
     */
    public final void setStatus(RowInfo[] status) {
        this.status = status;
        mask |= 0x100;
    }
}
