package app.table;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The level-range reward state (replies 16641 and 16649, request 16648). Mask bits in stream
 * order: 1 taskProgress (a length-prefixed TableRecord), 2 selectedIndex (byte), 4 levelRanges
 * (short count, each a length-prefixed NestedRecord). Fields whose bit is clear keep their values.
 */
public final class TableUpdate implements StreamSerializable {

    private int mask;
    private TableRecord taskProgress;
    private byte selectedIndex;
    private NestedRecord[] levelRanges;

    @Override
    public final void read(DataInputStream input) throws IOException {
        this.mask = input.readInt();
        // Read and write handle the bits in the order 1, 2, 4; changing the order in one of them
        // breaks the stream.
        if ((this.mask & 1) != 0) {
            this.taskProgress = Records.readRecord(input, new TableRecord());
        }
        if ((this.mask & 2) != 0) {
            this.selectedIndex = input.readByte();
        }
        if ((this.mask & 4) != 0) {
            this.levelRanges = Records.readArray(input, NestedRecord[]::new, NestedRecord::new);
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(this.mask);
        if ((this.mask & 1) != 0) {
            Records.writeRecord(output, this.taskProgress);
        }
        if ((this.mask & 2) != 0) {
            output.writeByte(this.selectedIndex);
        }
        if ((this.mask & 4) != 0) {
            Records.writeArray(output, this.levelRanges);
        }
    }

    /**
     * The has* checks reflect the last read mask plus any markUpdated.
     */
    public final boolean hasTaskProgress() {
        return (this.mask & 1) != 0;
    }

    public final TableRecord getTaskProgress() {
        return this.taskProgress;
    }

    /** The side menu's badge count: the task progress's count. */
    public final TableRecord getSummary() {
        // The same object as getTaskProgress; null if bit 1 was never read.
        return getTaskProgress();
    }

    public final boolean hasSelectedIndex() {
        return (this.mask & 2) != 0;
    }

    public final byte getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * This does not set bit 2. Without markUpdated, write leaves the index out.
     */
    public final void setSelectedIndex(byte selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** Marks the selected index as set, so a request carries it. */
    public final void markUpdated() {
        // Adds bit 2 and keeps the other bits. On a fresh update with index 3, write sends the int
        // 2, then the byte 3.
        this.mask |= 2;
    }

    public final boolean hasLevelRanges() {
        return (this.mask & 4) != 0;
    }

    public final NestedRecord[] getLevelRanges() {
        return this.levelRanges;
    }
}
