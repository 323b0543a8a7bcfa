package model.tournament;

import app.index.Annotation;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A player in a bracket; also the request 14338 for its entries (lock() then commit() leave only the
 * index in the mask). Wire: int mask; bit 1 byte index, 2 UTF name, 4 UTF title, 8 int rank,
 * 16 Annotation array (the entries, absent until reply 14339).
 */
public final class Player implements StreamSerializable {
    private int mask;
    private byte index;
    private String name;
    private String title;
    private int rank;
    private Annotation[] annotations;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            index = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            title = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            rank = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            annotations = Records.readArray(in, Annotation[]::new, Annotation::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(index);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, title);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(rank);
        }
        if ((mask & 0x10) != 0) {
            Records.writeArray(out, annotations);
        }
    }

    public final byte getIndex() {
        return index;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }

    public final int getRank() {
        return rank;
    }

    /**
     * Null until reply 14339 sets bit 16; bracket replies leave it unset.
     */
    public final Annotation[] getAnnotations() {
        return annotations;
    }

    /** Clears the mask before the player is written as a request. */
    public final void lock() {
        // Drops every field bit, so a player read from a bracket no longer writes its name, title,
        // rank or entries.
        mask = 0;
    }

    /** Marks the index, the key of the request. */
    public final void commit() {
        // After lock() the mask is exactly 1. The request is then 5 bytes: the 4-byte mask and the
        // index byte.
        mask |= 0x1;
    }
}
