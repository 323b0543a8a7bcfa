/*
 * Reads and writes the joined zone as a masked record. The int mask comes first and its bits
 * decide which of zone, section and targets follow. Each setter sets its bit, and read and write
 * test the bits in the same order, so a built record reads back alike.
 */
package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The zone the player joined (8347): its bit, the section in view and the targets there.
 * Wire: int mask; bit 1 byte zone, bit 2 byte section, bit 4 targets (TargetRecord array).
 */
public final class StatusInfo implements StreamSerializable {
    private int mask;
    private byte zone;
    private byte section;
    private TargetRecord[] targets;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear are skipped and keep their earlier values.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            zone = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            section = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            // The target array is read element by element, using TargetRecord::new for each.
            targets = Records.readArray(in, TargetRecord[]::new, TargetRecord::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(zone);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(section);
        }
        if ((mask & 0x4) != 0) {
            Records.writeArray(out, targets);
        }
    }

    public final byte getZone() {
        return zone;
    }

    public final void setZone(byte zone) {
        this.zone = zone;
        mask |= 0x1;
    }

    public final byte getSection() {
        return section;
    }

    public final void setSection(byte section) {
        this.section = section;
        mask |= 0x2;
    }

    public final TargetRecord[] getTargets() {
        return targets;
    }

    /**
     * Sets the targets bit even when the array is null.
     */
    public final void setTargets(TargetRecord[] targets) {
        this.targets = targets;
        mask |= 0x4;
    }
}
