package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A unit the expedition can send (a card of the expedition screen). Wire: int mask; bit 1 int id,
 * bit 2 UTF name, bit 4 image ids (short array; the first is the portrait), bit 8 boolean available.
 */
public final class UnitData implements StreamSerializable {
    /**
     * There are no setters: units come only from the stream, and write sends back just the fields
     * received.
     */
    private int mask;
    private int id;
    private String name;
    private short[] images;
    private boolean available;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        // The id stays 0 when bit 1 is absent.
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            // Null when bit 4 is absent; the portrait is images[0] only when the array is not
            // empty.
            images = Records.readShorts(in);
        }
        if ((mask & 0x8) != 0) {
            // Without bit 8, available stays false.
            available = in.readBoolean();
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
            Records.writeShorts(out, images);
        }
        if ((mask & 0x8) != 0) {
            out.writeBoolean(available);
        }
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final short[] getImages() {
        return images;
    }

    public final boolean isAvailable() {
        return available;
    }
}
