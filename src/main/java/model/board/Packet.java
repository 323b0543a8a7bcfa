package model.board;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A card grid request (8217, 8297): the grid type and a slot. setAction ORs the mask after the setters
 * (1 = grid type, 2 = slot). Wire: int mask; bit 1 byte gridType, bit 2 byte slot.
 */
public final class Packet implements StreamSerializable {
    private int mask;
    private byte gridType;
    private byte slot;

    public final void setGridType(byte gridType) {
        this.gridType = gridType;
    }

    public final void setSlot(byte slot) {
        this.slot = slot;
    }

    public final void setAction(int bits) {
        mask |= bits;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            gridType = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            slot = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(gridType);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(slot);
        }
    }
}
