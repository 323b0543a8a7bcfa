package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The owner of a rank profile: name, portrait effect and the action ids of its tags. Wire: int mask;
 * bit 1 String name, bit 2 int effectId, bit 4 shorts tagIds.
 */
public final class RankProfile implements StreamSerializable {
    /**
     * Fields are read and written in bit order 1, 2, 4. Changing the order on one side alone
     * shifts every later field on the wire.
     */
    private int mask;
    private String name;
    private int effectId;
    private short[] tagIds;

    public final String getName() {
        return name;
    }

    public final int getEffectId() {
        return effectId;
    }

    /**
     * Returns the array held here. It is null until a read with bit 4 set.
     */
    public final short[] getTagIds() {
        return tagIds;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            effectId = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            tagIds = Records.readShorts(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeUTF(name);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(effectId);
        }
        if ((mask & 0x4) != 0) {
            Records.writeShorts(out, tagIds);
        }
    }
}
