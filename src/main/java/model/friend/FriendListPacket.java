/*
 * Carries a list of names behind a one-bit mask. read fills names only when bit 1 is set, and
 * write emits the array under that same bit. With the bit clear only the mask travels, and names
 * keeps its prior value, which is null on a fresh instance.
 */
package model.friend;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The friend list. Wire: int mask; bit 1 the friends' names (string array).
 */
public final class FriendListPacket implements StreamSerializable {
    private int mask;
    private String[] names;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            names = Records.readStrings(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeStrings(out, names);
        }
    }

    public final String[] getNames() {
        return names;
    }
}
