package model.rank;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The rank list, best first: row i is names[i] with scores[i].
 * Wire: int mask; bit 1 names (string array); bit 2 scores (int array).
 */
public final class RankListPacket implements StreamSerializable {
    private int mask;
    private String[] names;
    private int[] scores;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // names and scores have independent lengths, and either can be null if its bit is
            // clear. Row i needs both names[i] and scores[i].
            names = Records.readStrings(in);
        }
        if ((mask & 0x2) != 0) {
            scores = Records.readInts(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // Write order is names then scores, matching read.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeStrings(out, names);
        }
        if ((mask & 0x2) != 0) {
            Records.writeInts(out, scores);
        }
    }

    public final String[] getNames() {
        return names;
    }

    public final int[] getScores() {
        return scores;
    }
}
