/*
 * Holds one typed amount from a stream. read takes an int mask and then, for each set bit in the
 * order 0x1, 0x2, 0x4, a byte index, an int count and a UTF name. write emits the same layout,
 * driven by the stored mask. getType, getValue and getAmount are aliases that return index or
 * count. Only read assigns the mask, so write emits the fields the last read brought in, whatever
 * the setters have changed since.
 */
package app.entry;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A typed amount (item, reward or attribute type and its count). Wire: int mask; bit 1 byte index,
 * bit 2 int count, bit 4 UTF name.
 */
public final class Entry implements StreamSerializable {
    /** RichText colour (AARRGGBB hex) of each index's amount, as com.text.Texts.labels names them. */
    public static final String[] colors = {"ffffffff", "ff00ff00", "ff00ffff", "ffff00ff", "ffffff00", "ffff8000", "ff8080ff", "ffff0000"};

    /**
     * Zero on a new instance, so an Entry that was never read writes only its 4-byte mask.
     */
    private int mask;
    private byte index;
    private int count;
    private String name;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear keep their previous values. Mask 3 consumes 4 + 1 + 4 = 9
        // bytes and leaves name untouched.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            index = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            count = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            name = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(index);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(count);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, name);
        }
    }

    public final byte getIndex() {
        return index;
    }

    public final void setIndex(byte index) {
        this.index = index;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final byte getType() {
        return getIndex();
    }

    public final void setType(byte index) {
        setIndex(index);
    }

    public final int getValue() {
        return getCount();
    }

    public final int getAmount() {
        return getCount();
    }
}
