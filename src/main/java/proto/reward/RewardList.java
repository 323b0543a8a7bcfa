/*
 * Decodes the rows of a reward tab as a masked record holding a hint text, a ready flag and an
 * array of RewardInfo rows. Each row is read as its own masked record, and read and write visit
 * the three bits in the same order.
 */
package proto.reward;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The rows of the invite or the claim tab. Wire: int mask; bit 1 UTF hint, 2 boolean ready,
 * 4 RewardInfo array.
 */
public final class RewardList implements StreamSerializable {
    private int mask;
    private String hint;
    private boolean ready;
    private RewardInfo[] rewards;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            hint = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            ready = in.readBoolean();
        }
        if ((mask & 0x4) != 0) {
            // When bit 4 is absent, getRewards returns null rather than an empty array on a new
            // instance.
            rewards = Records.readArray(in, RewardInfo[]::new, RewardInfo::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeString(out, hint);
        }
        if ((mask & 0x2) != 0) {
            out.writeBoolean(ready);
        }
        if ((mask & 0x4) != 0) {
            Records.writeArray(out, rewards);
        }
    }

    public final String getHint() {
        return hint;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * This setter changes only the value. The write method sends it only if bit 2 is already in
     * the mask, and only read sets that bit.
     */
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final RewardInfo[] getRewards() {
        return rewards;
    }
}
