/*
 * Carries the equipment shop's state as a mask-led record. read takes an int mask and then, for
 * each set bit from 1 to 8 in order, the slot items, the lock byte, the text rows and the
 * duration. write sends the same fields in the same order. Fields whose bit is clear keep their
 * previous values.
 */
package app.model;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The equipment shop (8320). Wire: int mask; bit 1 Equipment[] slots, 2 byte lock mask (bit i locks
 * slot i), 4 String[] names (the text rows), 8 int duration in seconds.
 */
public final class EquipmentInfo implements StreamSerializable {
    private int mask;
    private Equipment[] slots;
    /**
     * One byte covers slots 0 to 7. Slot i is locked when (lockMask >> i & 1) != 0, so 0x05 locks
     * slots 0 and 2.
     */
    private byte lockMask;
    private String[] names;
    private int duration;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            slots = Records.readArray(in, Equipment[]::new, Equipment::new);
        }
        if ((mask & 0x2) != 0) {
            lockMask = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            names = Records.readStrings(in);
        }
        if ((mask & 0x8) != 0) {
            duration = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, slots);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(lockMask);
        }
        if ((mask & 0x4) != 0) {
            Records.writeStrings(out, names);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(duration);
        }
    }

    public final Equipment[] getSlots() {
        return slots;
    }

    public final byte getLockMask() {
        return lockMask;
    }

    public final void setLockMask(byte lockMask) {
        // The mask is left unchanged, so write sends the new value only if bit 2 was set by the
        // last read.
        this.lockMask = lockMask;
    }

    public final String[] getNames() {
        return names;
    }

    public final int getDuration() {
        return duration;
    }
}
