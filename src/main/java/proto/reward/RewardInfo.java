package proto.reward;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One reward row of the invite and claim tabs; also the claim request 13064 (setRewardId() then
 * prepare() leave only the id in the mask) and its reply 13065. Wire: int mask; bit 1 short id,
 * 2 byte status (0 not available, 1 claimable, 2 received), 4 UTF name, 8 UTF desc, 16 UTF extra.
 */
public final class RewardInfo implements StreamSerializable {
    private int mask;
    public short rewardId;
    private byte status;
    private String name;
    private String desc;
    private String extra;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            rewardId = in.readShort();
        }
        if ((mask & 0x2) != 0) {
            status = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            desc = in.readUTF();
        }
        if ((mask & 0x10) != 0) {
            extra = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(rewardId);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(status);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x8) != 0) {
            Records.writeString(out, desc);
        }
        if ((mask & 0x10) != 0) {
            Records.writeString(out, extra);
        }
    }

    public final short getRewardId() {
        return rewardId;
    }

    /**
     * Leaves the mask alone; calling prepare() afterwards is what makes the id go out.
     */
    public final void setRewardId(short rewardId) {
        this.rewardId = rewardId;
    }

    /** Leaves only the id in the mask, for the request. */
    public final void prepare() {
        // Assigns rather than ORs, which drops the status and texts of a row read earlier. The
        // request is 6 bytes: the 4-byte mask and the short id.
        mask = 0x1;
    }

    /**
     * Status 2 means received and 1 means claimable. A status of 0, or one never read, is neither.
     */
    public final boolean isReceived() {
        return status == 2;
    }

    public final boolean isClaimable() {
        return status == 1;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final String getName() {
        return name;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getExtra() {
        return extra;
    }
}
