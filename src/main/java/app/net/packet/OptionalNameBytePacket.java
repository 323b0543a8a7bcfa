/*
 * Serializes an int mask followed by an optional UTF name when bit 1 is set and an optional byte
 * when bit 2 is set, with read and write walking the bits in that order. read overwrites the mask
 * from the stream, and a field whose bit is clear keeps its earlier value. Locally only the name
 * bit can be raised; bit 2 comes only from a mask read in.
 */
package app.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionalNameBytePacket implements core.io.serial.StreamSerializable {
    private int flags;
    private String name = null;
    private byte value = 0;

    public final String getName() {
        return this.name;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        boolean hasValue = true;
        this.flags = dataInputStream.readInt();
        if ((this.flags & 1) != 0) {
            this.name = dataInputStream.readUTF();
        }
        if ((this.flags & 2) == 0) {
            hasValue = false;
        }
        if (hasValue) {
            this.value = dataInputStream.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        boolean hasValue = true;
        dataOutputStream.writeInt(this.flags);
        if ((this.flags & 1) != 0) {
            String str = this.name;
            // A null name is written as an empty string because writeUTF rejects null, so a peer
            // reads "" rather than null.
            if (str == null) {
                str = "";
            }
            dataOutputStream.writeUTF(str);
        }
        if ((this.flags & 2) == 0) {
            hasValue = false;
        }
        if (hasValue) {
            dataOutputStream.writeByte(this.value);
        }
    }

    /**
     * Does not touch the mask; setNameFlag must also be called or write leaves the name out.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Holds 0 until a read whose mask has bit 2; no setter changes it.
     */
    public final byte getValue() {
        return this.value;
    }

    // Marks the name field as present.
    public final void setNameFlag() {
        this.flags |= 1;
    }
}
