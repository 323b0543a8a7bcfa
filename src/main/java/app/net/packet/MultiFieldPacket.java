/*
 * Serializes a packet as an int bit mask followed by only the fields whose bits are set, in a
 * fixed order: count, label, tags, then mode. read and write test the bits in that same order, so
 * a change to one method must be matched in the other or the two sides fall out of step. read
 * takes the mask from the stream and replaces the local one, and a field whose bit is clear keeps
 * whatever value the object already held. Setters here change field values only, apart from
 * setDefaults and clearFlags, which edit the mask.
 */
package app.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MultiFieldPacket implements core.io.serial.StreamSerializable {
    private int count;
    private String label;
    private String[] tags;
    private byte mode;
    /**
     * Bit 1 selects the int count, bit 2 the UTF label, bit 4 the short-prefixed tag list and bit
     * 8 the mode byte; higher bits are carried through but read nothing.
     */
    private int flags;

    public final String getLabel() {
        return this.label;
    }

    /**
     * Does not set bit 8, so the new mode is written only once the mask already has that bit, for
     * example after setDefaults.
     */
    public final void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        boolean hasMode = true;
        this.flags = dataInputStream.readInt();
        if ((this.flags & 1) != 0) {
            this.count = dataInputStream.readInt();
        }
        if ((this.flags & 2) != 0) {
            this.label = dataInputStream.readUTF();
        }
        if ((this.flags & 4) != 0) {
            // Reset before the count is read so that an empty list on the wire leaves null, not a
            // stale array from an earlier read.
            this.tags = null;
            short tagCount = dataInputStream.readShort();
            // A count of zero or a negative short both leave tags null instead of failing; for
            // example -1 reads no strings at all.
            if (tagCount > 0) {
                this.tags = new String[tagCount];
                for (int i = 0; i < tagCount; i++) {
                    this.tags[i] = dataInputStream.readUTF();
                }
            }
        }
        if ((this.flags & 8) == 0) {
            hasMode = false;
        }
        if (hasMode) {
            this.mode = dataInputStream.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        int tagCount;
        boolean hasMode = true;
        dataOutputStream.writeInt(this.flags);
        if ((this.flags & 1) != 0) {
            dataOutputStream.writeInt(this.count);
        }
        if ((this.flags & 2) != 0) {
            String str = this.label;
            // writeUTF throws on null, so a missing label goes out as an empty string and a later
            // read yields "" rather than null.
            if (str == null) {
                str = "";
            }
            dataOutputStream.writeUTF(str);
        }
        if ((this.flags & 4) != 0) {
            String[] tagArray = this.tags;
            // A null array is sent as count 0, which read turns back into null, so null and empty
            // both round-trip to null.
            if (tagArray == null) {
                tagCount = 0;
            } else {
                tagCount = tagArray.length;
            }
            dataOutputStream.writeShort(tagCount);
            for (int index = 0; index < tagCount; index++) {
                String[] allTags = this.tags;
                String tag = allTags[index];
                // Null entries inside the array are written as empty strings, keeping the count
                // and the number of strings that follow equal.
                if (tag == null) {
                    tag = "";
                }
                dataOutputStream.writeUTF(tag);
            }
        }
        if ((this.flags & 8) == 0) {
            hasMode = false;
        }
        if (hasMode) {
            dataOutputStream.writeByte(this.mode);
        }
    }

    public final String[] getTags() {
        return this.tags;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * After this, write emits just the int 0 and read on the other side takes no further fields.
     */
    public final void clearFlags() {
        this.flags = 0;
    }

    // Marks the count and mode fields as present.
    public final void setDefaults() {
        // 9 is bits 1 and 8; bits 2 and 4 keep their current state, so a label or tags already
        // flagged stay flagged.
        this.flags |= 9;
    }
}
