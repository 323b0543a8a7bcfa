/*
 * Holds the outcome of one match as a masked record of a winner index and a summary, read and
 * written in bit order.
 */
package model.tournament;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The result of a decided match. Wire: int mask; bit 1 byte winner index (a Player's index),
 * 2 UTF summary.
 */
public final class MatchOutcome implements StreamSerializable {
    private int mask;
    private byte winnerIndex;
    private String summary;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // The index is a signed byte, so it ranges from -128 to 127. With bit 1 clear it stays
            // 0, which cannot be told apart from a real index of 0.
            winnerIndex = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            summary = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(winnerIndex);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, summary);
        }
    }

    public final byte getWinnerIndex() {
        return winnerIndex;
    }

    public final String getSummary() {
        return summary;
    }
}
