/*
 * Serializes an int mask followed by an optional UTF name when bit 1 is set and an optional short
 * level when bit 2 is set, read and written in that order. read replaces the mask with the one
 * from the stream, and a field whose bit is clear keeps its previous value. setLevel and markName
 * are the only local ways to raise the bits, while setName alone changes nothing on the wire.
 */
package app.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionalNameShortPacket implements core.io.serial.StreamSerializable {
    private int flags;
    private String name = null;
    private short level = 0;

    public final String getName() {
        return this.name;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        boolean hasLevel = true;
        // Any bits set locally before read are lost here, since the incoming mask replaces them.
        this.flags = dataInputStream.readInt();
        if ((this.flags & 1) != 0) {
            this.name = dataInputStream.readUTF();
        }
        if ((this.flags & 2) == 0) {
            hasLevel = false;
        }
        if (hasLevel) {
            this.level = dataInputStream.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        boolean hasLevel = true;
        dataOutputStream.writeInt(this.flags);
        if ((this.flags & 1) != 0) {
            String str = this.name;
            // writeUTF does not accept null, so an unset name still flagged by markName is sent as
            // an empty string.
            if (str == null) {
                str = "";
            }
            dataOutputStream.writeUTF(str);
        }
        if ((this.flags & 2) == 0) {
            hasLevel = false;
        }
        if (hasLevel) {
            dataOutputStream.writeShort(this.level);
        }
    }

    /**
     * Leaves the mask alone; markName is also needed for the name to be written.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /** Sets the level and marks it present. */
    public final void setLevel(short level) {
        this.level = level;
        this.flags |= 2;
    }

    /** Marks the name present. */
    public final void markName() {
        this.flags |= 1;
    }

    public final short getLevel() {
        return this.level;
    }
}
