package protocol.status;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The status list (reply 8299), and the claim of one row (request 8300, also imported as
 * UseItemRequest). Wire: int mask; bit 1 UTF[] names, 2 byte[] states (parallel to the names:
 * 0 not reached, 1 claimable, 2 claimed), 4 byte index.
 */
public final class StatusListPacket implements StreamSerializable {
    private int mask;
    private String[] names;
    private byte[] states;
    private byte index;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            names = Records.readStrings(in);
        }
        if ((mask & 0x2) != 0) {
            states = Records.readBytes(in);
        }
        if ((mask & 0x4) != 0) {
            index = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeStrings(out, names);
        }
        if ((mask & 0x2) != 0) {
            Records.writeBytes(out, states);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(index);
        }
    }

    public final String[] getNames() {
        return names;
    }

    /**
     * Parallel to getNames(): states[i] belongs to names[i].
     */
    public final byte[] getStates() {
        return states;
    }

    public final byte getIndex() {
        return index;
    }

    public final void setIndex(byte index) {
        this.index = index;
    }

    /**
     * Same as setIndex; it does not set bit 4.
     */
    public final void setItemType(byte index) {
        setIndex(index);
    }

    /** Marks the index as present. */
    public final void setIndexFlag() {
        mask |= 0x4;
    }

    /**
     * Sets bit 4. On a fresh object the 8300 request is 5 bytes: the 4-byte mask and the index
     * byte.
     */
    public final void prepare() {
        setIndexFlag();
    }
}
