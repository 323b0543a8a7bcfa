package protocol.mission;

import core.io.serial.StreamSerializable;
import core.io.serial.Records;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One reward of a bound group (in TaskGroup), the use of one (request 16906: setType then prepare)
 * and its update (replies 16907/16908; also imported as TaskItemPacket). Wire: int mask; bit 1 byte
 * id, 2 UTF name, 4 UTF description, 8 byte state (0 not reached, 1 usable, 2 used).
 */
public final class TaskDetail implements StreamSerializable {
    private int mask;
    private byte id;
    private String name;
    private String description;
    private byte state;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            description = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            state = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(id);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, description);
        }
        if ((mask & 0x8) != 0) {
            out.writeByte(state);
        }
    }

    public final byte getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * 0 means not reached, 1 usable and 2 used. It is also 0 when bit 8 was absent on a fresh
     * object.
     */
    public final byte getState() {
        return state;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    /** The id of the request. */
    public final void setType(byte id) {
        // Does not set bit 1; prepare() must follow, or the id is not written.
        this.id = id;
    }

    /** Marks the id as present. */
    public final void prepare() {
        // ORs in bit 1 without clearing, so bits left from an earlier read are still written. On a
        // fresh object the request is 5 bytes: the mask and the id byte.
        mask |= 0x1;
    }
}
