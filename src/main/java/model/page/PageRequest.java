package model.page;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entering a page (message 12289; the map's stage entry is the same request). Wire: int mask; bit 1
 * short id.
 */
public final class PageRequest implements StreamSerializable {
    private int mask;
    private short id;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(id);
        }
    }

    public final short getId() {
        return id;
    }

    /**
     * setId alone does not mark the id. Call encode or prepare before write, or only mask 0 goes
     * out and the id is dropped.
     */
    public final void setId(short id) {
        this.id = id;
    }

    /**
     * setStageId forwards to setId, and prepare forwards to encode.
     */
    public final void setStageId(short id) {
        setId(id);
    }

    /** Marks the id to be sent. */
    public final void encode() {
        // The bit is never cleared once set.
        mask |= 0x1;
    }

    public final void prepare() {
        encode();
    }
}
