package model.quest;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The quest list: quest i has id ids[i] and state states[i] (NEW, running, DONE and not claimed).
 * Wire: int mask; bit 1 ids (short array); bit 2 states (byte array).
 */
public final class QuestListPacket implements StreamSerializable {
    /**
     * States other than NEW and DONE, such as running, are counted by neither badge.
     */
    public static final byte NEW = 0;
    public static final byte DONE = 2;
    private int mask;
    private short[] ids;
    private byte[] states;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        // ids and states are separate arrays with independent lengths, and states[i] belongs to
        // ids[i].
        if ((mask & 0x1) != 0) {
            ids = Records.readShorts(in);
        }
        if ((mask & 0x2) != 0) {
            states = Records.readBytes(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeShorts(out, ids);
        }
        if ((mask & 0x2) != 0) {
            Records.writeBytes(out, states);
        }
    }

    public final byte[] getStates() {
        return states;
    }
}
