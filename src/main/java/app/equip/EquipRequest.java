/*
 * Builds a request whose fields are sent only when marked. Each setter stores its value and ORs
 * its bit into mask. write emits the mask, then the marked fields in bit order 0x1, 0x2, 0x4, 0x8.
 * read mirrors write but replaces the whole mask, so marks made by setters before a read are lost.
 */
package app.equip;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The equip request (8211): puts a card into a slot of a unit. Each setter marks its field. Wire: int
 * mask; bit 1 byte action, bit 2 int ownerId, bit 4 byte slot, bit 8 int type.
 */
public final class EquipRequest implements StreamSerializable {
    /**
     * Starts at 0. Bits only accumulate through the setters until read overwrites the mask.
     */
    private int mask;
    private byte action;
    private int ownerId;
    private byte slot;
    private int type;

    public final void setAction(byte action) {
        this.action = action;
        mask |= 0x1;
    }

    public final void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        mask |= 0x2;
    }

    public final void setSlot(byte slot) {
        this.slot = slot;
        mask |= 0x4;
    }

    public final void setType(int type) {
        this.type = type;
        mask |= 0x8;
    }

    public final byte getAction() {
        return action;
    }

    public final int getOwnerId() {
        return ownerId;
    }

    public final byte getSlot() {
        return slot;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            action = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            ownerId = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            slot = in.readByte();
        }
        if ((mask & 0x8) != 0) {
            type = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // After setAction and setSlot the mask is 0x5. The output is then int 5, byte action and
        // byte slot, 6 bytes in all, with ownerId and type left out.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(action);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(ownerId);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(slot);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(type);
        }
    }
}
