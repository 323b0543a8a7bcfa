/*
 * Decodes the reward list as a mask-prefixed record: bit 1 gates the TaskEntry rows, bit 2 an int
 * count and bit 4 a summary string, read and written in that order so the two methods stay in
 * step. Each absent field keeps its default: null entries, zero count, null summary.
 */
package protocol.tasklist;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import protocol.task.TaskEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The reward list (replies 17153 and 17155). Wire: int mask; bit 1 TaskEntry[] entries, 2 int count, 4 UTF summary. */
public final class TaskListResponse implements StreamSerializable {
    private int mask;
    private TaskEntry[] entries;
    private int count;
    private String summary;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            entries = Records.readArray(in, TaskEntry[]::new, TaskEntry::new);
        }
        if ((mask & 0x2) != 0) {
            // The count travels as its own field and nothing here compares it with the length of
            // entries.
            count = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            summary = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, entries);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(count);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, summary);
        }
    }

    public final TaskEntry[] getEntries() {
        return entries;
    }

    public final int getCount() {
        return count;
    }

    public final String getSummary() {
        return summary;
    }
}
