/*
 * Holds one card slot as a mask-led record. read takes the int mask first and then only the fields
 * whose bits are set, in bit order, and write emits them in the same order, so a written card
 * reads back the same. A field whose bit is clear keeps its earlier value on read. Only
 * setEquipment raises its own bit; setState and setLevel leave the mask alone, so those values are
 * written only if their bits were already set.
 */
package model.board;

import app.model.Equipment;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A slot that holds one Equipment (null when empty). Wire: int mask; bit 1 byte slot index, 2 byte
 * card id, 4 byte state (0 open, 1 locked), 8 int type (1 = special), 16 byte level, 32 Equipment
 * (nested record).
 */
public final class Card implements StreamSerializable {
    /**
     * Decides both which fields read consumes and which fields write emits.
     */
    private int mask;
    private byte slot;
    private byte id;
    private byte state;
    private int type;
    private byte level;
    private Equipment equipment;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            slot = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            id = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            state = in.readByte();
        }
        if ((mask & 0x8) != 0) {
            type = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            level = in.readByte();
        }
        if ((mask & 0x20) != 0) {
            // The nested record is read through Records into a fresh Equipment instance.
            equipment = Records.readRecord(in, new Equipment());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(slot);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(id);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(state);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(type);
        }
        if ((mask & 0x10) != 0) {
            out.writeByte(level);
        }
        if ((mask & 0x20) != 0) {
            Records.writeRecord(out, equipment);
        }
    }

    public final byte getSlot() {
        return slot;
    }

    public final byte getId() {
        return id;
    }

    public final byte getState() {
        return state;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    public final int getType() {
        return type;
    }

    public final byte getLevel() {
        return level;
    }

    public final void setLevel(byte level) {
        this.level = level;
    }

    public final Equipment getEquipment() {
        return equipment;
    }

    public final void setEquipment(Equipment equipment) {
        this.equipment = equipment;
        // Bit 32 is raised so that the next write carries the equipment.
        mask |= 0x20;
    }

    /**
     * getIndex, getItem and getContent are aliases for getSlot and getEquipment.
     */
    public final byte getIndex() {
        return getSlot();
    }

    public final Equipment getItem() {
        return getEquipment();
    }

    public final Equipment getContent() {
        return getEquipment();
    }
}
