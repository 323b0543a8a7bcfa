/*
 * Moves one top-list entry over a data stream: read takes an int mask, then the name only if bit
 * 0x1 is set and the score only if bit 0x2 is set. Write emits the same fields in the same order,
 * so its output reads back into an equal entry.
 */
package app.rank;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of a rank profile's top list. Wire: int mask; bit 1 String name, bit 2 int score.
 */
public final class RankEntry implements StreamSerializable {
    private int mask;
    private String name;
    private int score;

    public final String getName() {
        return name;
    }

    public final int getScore() {
        return score;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        // A clear bit leaves that field as it was, so a fresh entry read with mask 0x2 keeps a
        // null name.
        if ((mask & 0x1) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            score = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeUTF(name);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(score);
        }
    }
}
