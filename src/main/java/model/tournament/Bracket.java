/*
 * Decodes a bracket as a masked record. The rounds come first as a Round array, and each Round
 * reads its own Match records; the winner's name follows. Either part may be missing, which leaves
 * that field null on a new instance.
 */
package model.tournament;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A tournament bracket (reply 14337). Wire: int mask; bit 1 Round array, 2 UTF winner name.
 */
public final class Bracket implements StreamSerializable {
    private int mask;
    private Round[] rounds;
    private String winnerName;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            rounds = Records.readArray(in, Round[]::new, Round::new);
        }
        if ((mask & 0x2) != 0) {
            // On a new instance, getWinnerName returns null until a read brings bit 2.
            winnerName = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, rounds);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, winnerName);
        }
    }

    public final Round[] getRounds() {
        return rounds;
    }

    public final String getWinnerName() {
        return winnerName;
    }
}
