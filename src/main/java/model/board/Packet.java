/*
 * Builds a grid request field by field and writes only the fields that the mask marks. The setters
 * store values but leave the mask untouched, so a caller must also pass the matching bits to
 * setAction. A value set without its bit is not sent, and a bit set without its value sends zero.
 * read fills the same three fields back from the stream in the same order.
 */
package model.board;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A card grid request (8209, 8213, 8215, 8217, 8233, 8242, 8243, 8297): the grid type, a slot and the
 * item used. setAction ORs the mask after the setters (1 = grid type, 2 = slot, 4 = item id).
 * Wire: int mask; bit 1 byte gridType, bit 2 byte slot, bit 4 int itemId.
 */
public final class Packet implements StreamSerializable {
    private int mask;
    private byte gridType;
    private byte slot;
    private int itemId;

    public final void setGridType(byte gridType) {
        this.gridType = gridType;
    }

    public final void setSlot(byte slot) {
        this.slot = slot;
    }

    public final void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public final void setAction(int bits) {
        // Bits only accumulate and are never cleared; setAction(1) followed by setAction(6) leaves
        // mask 7.
        mask |= bits;
    }

    public final byte getGridType() {
        return gridType;
    }

    public final byte getSlot() {
        return slot;
    }

    public final int getItemId() {
        return itemId;
    }

    /**
     * setCardId, setMode and setOption forward to setSlot, setGridType and setAction.
     */
    public final void setCardId(byte slot) {
        setSlot(slot);
    }

    public final void setMode(byte gridType) {
        setGridType(gridType);
    }

    public final void setOption(int bits) {
        setAction(bits);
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
        if ((mask & 0x4) != 0) {
            itemId = in.readInt();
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
        if ((mask & 0x4) != 0) {
            out.writeInt(itemId);
        }
    }
}
