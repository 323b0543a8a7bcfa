package protocol.task;

import app.model.Equipment;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One task row (in TaskListPacket and TaskListResponse), and its claim (requests 14082 and 17154:
 * markPending then lockTask leave only the index in the mask; also imported as
 * protocol.tasklist.TaskEntry). Wire: int mask; bit 1 int index, 2 UTF name, 4 UTF description,
 * 8 byte state (0 claimed, 1 not reached, 2 claimable, 3 expired), 16 Equipment[] reward items,
 * 32 long reward count.
 */
public final class TaskEntry implements StreamSerializable {
    private int mask;
    private int index;
    private String name;
    private String description;
    private byte state;
    private Equipment[] rewardItems;
    private long rewardCount;

    /**
     * Fields are read in ascending bit order, the same order write uses. The stream carries no
     * tags, so swapping two reads shifts every later field. A clear bit leaves its field at the
     * previous value.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            index = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            description = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            state = in.readByte();
        }
        if ((mask & 0x10) != 0) {
            rewardItems = Records.readArray(in, Equipment[]::new, Equipment::new);
        }
        if ((mask & 0x20) != 0) {
            rewardCount = in.readLong();
        }
    }

    /**
     * Only fields whose bit is set are written. No setter here sets a bit, so a value set without
     * a mask change is not sent.
     */
    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(index);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, description);
        }
        if ((mask & 0x8) != 0) {
            out.writeByte(state);
        }
        if ((mask & 0x10) != 0) {
            Records.writeArray(out, rewardItems);
        }
        if ((mask & 0x20) != 0) {
            out.writeLong(rewardCount);
        }
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Returns the same value as getIndex.
     */
    public final int getId() {
        return getIndex();
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getName() {
        return name;
    }

    public final void setTitle(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setContent(String description) {
        this.description = description;
    }

    public final byte getState() {
        return state;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    public final void setStatus(byte state) {
        setState(state);
    }

    public final Equipment[] getRewardItems() {
        return rewardItems;
    }

    public final long getRewardCount() {
        return rewardCount;
    }

    /** Clears the mask before the task is written as a claim. */
    public final void markPending() {
        // Every field keeps its value, but none is written. Until lockTask runs, write emits only
        // the 4-byte mask 0.
        mask = 0;
    }

    /** Marks the index as present. */
    public final void lockTask() {
        // After markPending the mask is 1, so write sends 8 bytes: the mask, then the index.
        mask |= 0x1;
    }
}
