/*
 * Serializes one level's rewards as a mask-prefixed record: read and write test the same two bits
 * in the same order, so a present level always comes before the details array on the wire.
 */
package protocol.task;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import protocol.mission.TaskDetail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The rewards of one level (in TaskInfoPacket). Wire: int mask; bit 1 short level, 2 TaskDetail[] details. */
public final class TaskGroup implements StreamSerializable {
    private int mask;
    private short level;
    private TaskDetail[] details;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask decides which fields follow; a field whose bit is clear is not touched, so it
        // keeps its default (0 for level, null for details) and the getters return that default.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            level = in.readShort();
        }
        if ((mask & 0x2) != 0) {
            details = Records.readArray(in, TaskDetail[]::new, TaskDetail::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(level);
        }
        if ((mask & 0x2) != 0) {
            Records.writeArray(out, details);
        }
    }

    public final short getLevel() {
        return level;
    }

    public final TaskDetail[] getDetails() {
        return details;
    }
}
