/*
 * Holds the task list as a mask-prefixed record whose single bit 1 gates a TaskEntry array; when
 * that bit is clear nothing follows the mask and getTasks returns null.
 */
package protocol.task;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The task list (reply 14081). Wire: int mask; bit 1 TaskEntry[] tasks. */
public final class TaskListPacket implements StreamSerializable {
    private int mask;
    private TaskEntry[] tasks;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // Each TaskEntry reads its own mask, so rows in one list may carry different sets of
            // fields.
            tasks = Records.readArray(in, TaskEntry[]::new, TaskEntry::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, tasks);
        }
    }

    public final TaskEntry[] getTasks() {
        return tasks;
    }
}
