/*
 * Serializes a level byte and one nested Annotation behind an int mask, with bit 1 for level and
 * bit 2 for detail. detail is framed as an unsigned-short byte length followed by that many bytes.
 * write buffers the Annotation to learn its size and writes 0 for a null detail. read parses a
 * non-zero length from a private buffer.
 */
package app.battle;

import app.index.Annotation;
import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemEntry implements StreamSerializable {

    private byte level;

    private Annotation detail;

    /**
     * Stored by read and replayed by write, and never set any other way here.
     */
    private int mask;

    public final byte getLevel() {
        return level;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        mask = dataInputStream.readInt();
        // A field whose bit is clear keeps its earlier value.
        if ((mask & 1) != 0) {
            level = dataInputStream.readByte();
        }
        if ((mask & 2) != 0) {
            int length = dataInputStream.readUnsignedShort();
            // A length of 0 leaves detail as it was; read does not reset it to null.
            if (length > 0) {
                byte[] data = new byte[length];
                dataInputStream.readFully(data);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                detail = new Annotation();
                detail.read(dis);
                dis.close();
                bais.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(mask);
        if ((mask & 1) != 0) {
            dataOutputStream.writeByte(level);
        }
        if ((mask & 2) != 0) {
            // A null detail is written as length 0, which read skips.
            if (detail == null) {
                dataOutputStream.writeShort(0);
            } else {
                // Buffered first so the length prefix can precede the Annotation's bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                detail.write(dos);
                byte[] data = baos.toByteArray();
                dos.close();
                baos.close();
                dataOutputStream.writeShort(data.length);
                dataOutputStream.write(data);
            }
        }
    }

    public final Annotation getDetail() {
        return detail;
    }
}
