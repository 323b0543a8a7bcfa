/*
 * Serializes an int mask and, when bit 1 is set, one short level. setLevel raises that bit, while
 * read replaces the whole mask from the stream and leaves level unchanged if the bit is clear.
 */
package app.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionalShortPacket implements core.io.serial.StreamSerializable {
    private int flags;
    private short level = 0;

    public final short getLevel() {
        return this.level;
    }

    /** Sets the level and marks it present. */
    public final void setLevel(short level) {
        this.level = level;
        this.flags |= 1;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        // A mask without bit 1 keeps the level from before the read, not 0.
        this.flags = dataInputStream.readInt();
        if ((this.flags & 1) != 0) {
            this.level = dataInputStream.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        boolean hasLevel = true;
        dataOutputStream.writeInt(this.flags);
        if ((this.flags & 1) == 0) {
            hasLevel = false;
        }
        if (hasLevel) {
            dataOutputStream.writeShort(this.level);
        }
    }
}
