package game.data.dungeon;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An expedition target, as 8350/8351 and the change lists carry it; the requests write one too.
 * Wire: int mask; bit 1 int id, bit 2 int owner (the unit that opened it), bit 4 byte zone (the
 * tab's bit), bit 8 byte section, bit 16 UTF name. The setters set their bit.
 */
public final class TargetRecord implements StreamSerializable {
    /**
     * A record read from the stream keeps its mask, so writing it again sends exactly the fields
     * it arrived with.
     */
    private int mask;
    private int id;
    private int ownerId;
    private byte zone;
    private byte section;
    private String name;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Field order must match write: id, owner, zone, section, name.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            ownerId = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            zone = in.readByte();
        }
        // Zone and section are signed bytes, so 200 reads as -56.
        if ((mask & 0x8) != 0) {
            section = in.readByte();
        }
        if ((mask & 0x10) != 0) {
            name = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(ownerId);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(zone);
        }
        if ((mask & 0x8) != 0) {
            out.writeByte(section);
        }
        if ((mask & 0x10) != 0) {
            Records.writeString(out, name);
        }
    }

    /**
     * Getters return 0 or null for a field whose bit was never received or set.
     */
    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        // Setting the bit is what makes write send the id in a request.
        this.id = id;
        mask |= 0x1;
    }

    public final int getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        mask |= 0x2;
    }

    public final byte getZone() {
        return zone;
    }

    public final void setZone(byte zone) {
        this.zone = zone;
        mask |= 0x4;
    }

    public final byte getSection() {
        return section;
    }

    public final void setSection(byte section) {
        this.section = section;
        mask |= 0x8;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
        mask |= 0x10;
    }
}
