package protocol.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One row of the market listing, its apply (13327) and cancel (13326), and the result (13328):
 * prepare then commit leave only the id in the mask. Wire: int mask; bit 1 int id, 2 UTF name,
 * 4 int price, 8 int time (s), 16 UTF description, 32 byte result (0 done, 1 refused).
 */
public final class ItemInfo implements StreamSerializable {
    private int mask;
    private int id;
    private String name;
    private int price;
    private int time;
    private String description;
    private byte result;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            price = in.readInt();
        }
        if ((mask & 0x8) != 0) {
            time = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            description = in.readUTF();
        }
        if ((mask & 0x20) != 0) {
            result = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            out.writeInt(price);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(time);
        }
        if ((mask & 0x10) != 0) {
            Records.writeString(out, description);
        }
        if ((mask & 0x20) != 0) {
            out.writeByte(result);
        }
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getPrice() {
        return price;
    }

    /**
     * In seconds; for example, 3600 is one hour.
     */
    public final int getTime() {
        return time;
    }

    public final String getDescription() {
        return description;
    }

    public final int getResult() {
        return result;
    }

    /**
     * Tells a result reply apart from a listing row. A row's result byte defaults to 0, which
     * would otherwise read as done.
     */
    public final boolean hasResult() {
        return (mask & 0x20) != 0;
    }

    /** Clears the mask before the row is sent back. */
    public final void prepare() {
        // Clears every bit, so the row's name, price, time and description are not resent.
        mask = 0;
    }

    /** Marks the id as present. */
    public final void commit() {
        // With prepare() first, the mask is 1. The apply or cancel request is then 8 bytes: the
        // mask and the int id.
        mask |= 0x1;
    }
}
