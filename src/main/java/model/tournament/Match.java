/*
 * Decodes one bracket match as a masked record that nests up to two Player records and a
 * MatchOutcome, in that order. Each flagged part is read into a fresh object, and write hands the
 * same objects back to Records in the same order.
 */
package model.tournament;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One match of a round. Wire: int mask; bit 1 first Player, 2 second Player (absent = a bye),
 * 4 MatchOutcome (nested records).
 */
public final class Match implements StreamSerializable {
    private int mask;
    private Player firstPlayer;
    private Player secondPlayer;
    private MatchOutcome result;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            firstPlayer = Records.readRecord(in, new Player());
        }
        if ((mask & 0x2) != 0) {
            // When bit 2 is clear, the second player stays null, which is how a bye reaches
            // getSecondPlayer. A caller must check for null before using it.
            secondPlayer = Records.readRecord(in, new Player());
        }
        if ((mask & 0x4) != 0) {
            result = Records.readRecord(in, new MatchOutcome());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeRecord(out, firstPlayer);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, secondPlayer);
        }
        if ((mask & 0x4) != 0) {
            Records.writeRecord(out, result);
        }
    }

    public final Player getFirstPlayer() {
        return firstPlayer;
    }

    public final Player getSecondPlayer() {
        return secondPlayer;
    }

    public final MatchOutcome getResult() {
        return result;
    }
}
