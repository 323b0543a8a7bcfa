/*
 * Holds one page's record: an int mask, then only the fields whose bits are set, in bit order 1 to
 * 128. write follows the same order as read so the two stay in step. There are no setters, so the
 * mask that read stores alone decides what write sends. Reward names and reward counts travel as
 * two separate arrays that are matched by index.
 */
package model.page;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One page of the grid. Wire: int mask; bit 1 short id, 2 UTF name, 4 short icon id, 8 boolean open,
 * 16 boolean detail, 32 UTF[] reward names, 64 byte[] reward counts (parallel to the names), 128
 * UTF description.
 */
public final class PageItem implements StreamSerializable {
    private int mask;
    private short id;
    private String name;
    private short iconId;
    /**
     * Booleans take one byte each on the wire; when their bit is clear, open and detail stay false
     * on a fresh instance.
     */
    private boolean open;
    private boolean detail;
    private String[] rewardNames;
    /**
     * Entry i counts the reward at rewardNames[i]; as signed bytes the counts range from -128 to
     * 127.
     */
    private byte[] rewardCounts;
    private String description;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readShort();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            iconId = in.readShort();
        }
        if ((mask & 0x8) != 0) {
            open = in.readBoolean();
        }
        if ((mask & 0x10) != 0) {
            detail = in.readBoolean();
        }
        if ((mask & 0x20) != 0) {
            rewardNames = Records.readStrings(in);
        }
        if ((mask & 0x40) != 0) {
            rewardCounts = Records.readBytes(in);
        }
        if ((mask & 0x80) != 0) {
            description = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(id);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            out.writeShort(iconId);
        }
        if ((mask & 0x8) != 0) {
            out.writeBoolean(open);
        }
        if ((mask & 0x10) != 0) {
            out.writeBoolean(detail);
        }
        if ((mask & 0x20) != 0) {
            Records.writeStrings(out, rewardNames);
        }
        if ((mask & 0x40) != 0) {
            Records.writeBytes(out, rewardCounts);
        }
        if ((mask & 0x80) != 0) {
            Records.writeString(out, description);
        }
    }

    /**
     * With a bit clear these getters give 0, false or null, so they cannot tell an absent field
     * from one sent as zero.
     */
    public final short getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final short getIconId() {
        return iconId;
    }

    public final boolean isOpen() {
        return open;
    }

    public final boolean hasDetail() {
        return detail;
    }

    /**
     * The arrays are returned without copying, so a caller's change reaches the next write.
     */
    public final String[] getRewardNames() {
        return rewardNames;
    }

    public final byte[] getRewardCounts() {
        return rewardCounts;
    }

    public final String getDescription() {
        return description;
    }
}
