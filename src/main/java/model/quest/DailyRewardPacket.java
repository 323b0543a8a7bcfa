package model.quest;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The daily reward: the action that claims it and whether it is claimed today.
 * Wire: int mask; bit 1 short action id; bit 2 byte claimed (0 or 1).
 */
public final class DailyRewardPacket implements StreamSerializable {
    private int mask;
    private short actionId;
    private byte claimed;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // Without bit 1, actionId stays 0 on a fresh packet.
            actionId = in.readShort();
        }
        if ((mask & 0x2) != 0) {
            // Without bit 2, claimed stays 0, so isClaimed is false and QuestManager puts a notice
            // on the action.
            claimed = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(actionId);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(claimed);
        }
    }

    public final short getActionId() {
        return actionId;
    }

    public final boolean isClaimed() {
        // Any nonzero byte counts as claimed.
        return claimed != 0;
    }
}
