package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bag's detail values (request 8224, reply 8225): one row of values per item of the player. Wire: int
 * mask; bit 1 int playerId, bit 2 short row count then each row as short count and ints.
 */
public final class DetailData implements StreamSerializable {
    private int mask;
    private int playerId;
    private int[][] values;

    public final int getPlayerId() {
        return playerId;
    }

    public final void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public final int[][] getValues() {
        return values;
    }

    /** Marks the player id as present before the request is written. */
    public final void prepare() {
        // Only bit 0x1 is set, so a request carries the id alone and values stays out of the
        // stream.
        mask |= 0x1;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            playerId = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            // The row count is a signed short, so a negative count throws
            // NegativeArraySizeException before any row is read.
            values = new int[in.readShort()][];
            for (int i = 0; i < values.length; i++) {
                values[i] = Records.readInts(in);
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(playerId);
        }
        if ((mask & 0x2) != 0) {
            // writeShort keeps only the low 16 bits, so more than 32767 rows read back as a
            // negative count, e.g. 40000 as -25536.
            out.writeShort(values.length);
            for (int[] row : values) {
                Records.writeInts(out, row);
            }
        }
    }
}
