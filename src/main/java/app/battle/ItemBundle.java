/*
 * Carries a version number, two lists of Annotation records and a short array, each present only
 * when its bit in the int mask (1, 2, 4 or 8) is set. Both Annotation lists share one framing: a
 * short count, then for each entry an unsigned-short byte length and that many bytes, where length
 * 0 means a null entry. codes is a count followed by that many shorts. read and write handle the
 * sections in bit order, and the getters return the arrays as last read.
 */
package app.battle;

import app.index.Annotation;
import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemBundle implements StreamSerializable {

    /**
     * Bit 1, a plain int.
     */
    private int version;

    /**
     * Bit 2, the first length-framed Annotation list.
     */
    private Annotation[] items;

    /**
     * Bit 4, framed exactly like items.
     */
    private Annotation[] extras;

    /**
     * Bit 8. Stored inline as shorts, with no per-entry length prefix.
     */
    private short[] codes;

    /**
     * read stores this value and write replays it unchanged, so a round trip writes the same
     * sections it read.
     */
    private int mask;

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        mask = dataInputStream.readInt();
        // Sections whose bit is clear are not touched, so they keep any earlier values.
        if ((mask & 1) != 0) {
            version = dataInputStream.readInt();
        }
        if ((mask & 2) != 0) {
            // Cleared first, so a count of 0 or a negative short leaves items null rather than
            // stale.
            items = null;
            int i = dataInputStream.readShort();
            if (i > 0) {
                items = new Annotation[i];
                for (int j = 0; j < i; j++) {
                    // For example, the bytes 00 05 followed by five bytes fill items[j] from a
                    // five-byte buffer, while 00 00 leaves items[j] null. The buffer confines the
                    // parse, so the outer stream always advances by exactly k bytes.
                    int k = dataInputStream.readUnsignedShort();
                    if (k > 0) {
                        byte[] data = new byte[k];
                        dataInputStream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        items[j] = new Annotation();
                        items[j].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if ((mask & 4) != 0) {
            // Same reset-then-count rule as items.
            extras = null;
            int i = dataInputStream.readShort();
            if (i > 0) {
                extras = new Annotation[i];
                for (int j = 0; j < i; j++) {
                    int k = dataInputStream.readUnsignedShort();
                    if (k > 0) {
                        byte[] data = new byte[k];
                        dataInputStream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        extras[j] = new Annotation();
                        extras[j].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if ((mask & 8) != 0) {
            codes = null;
            // The count is signed, so a negative value leaves codes null, just like 0.
            int i = dataInputStream.readShort();
            if (i > 0) {
                codes = new short[i];
                for (int j = 0; j < i; j++) {
                    codes[j] = dataInputStream.readShort();
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(mask);
        if ((mask & 1) != 0) {
            dataOutputStream.writeInt(version);
        }
        if ((mask & 2) != 0) {
            // A null list goes out as count 0, which read turns back into null.
            int i = items == null ? 0 : items.length;
            dataOutputStream.writeShort(i);
            for (int j = 0; j < i; j++) {
                // A null entry is written as length 0, which read leaves as a null slot.
                if (items[j] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    // Each Annotation is buffered first because its length prefix has to precede
                    // its bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    items[j].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(data.length);
                    dataOutputStream.write(data);
                }
            }
        }
        if ((mask & 4) != 0) {
            int i = extras == null ? 0 : extras.length;
            dataOutputStream.writeShort(i);
            for (int j = 0; j < i; j++) {
                if (extras[j] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    extras[j].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(data.length);
                    dataOutputStream.write(data);
                }
            }
        }
        if ((mask & 8) != 0) {
            // Mirrors the read side: the count, then each short with no framing.
            int i = codes == null ? 0 : codes.length;
            dataOutputStream.writeShort(i);
            for (int j = 0; j < i; j++) {
                dataOutputStream.writeShort(codes[j]);
            }
        }
    }

    public final Annotation[] getItems() {
        return items;
    }

    public final Annotation[] getExtras() {
        return extras;
    }

    public final int getVersion() {
        return version;
    }
}
