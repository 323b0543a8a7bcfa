/*
 * Reads and writes a rank profile under an int bit mask; both methods test the same bits in the
 * same order, the mask goes first, and a field is on the wire only when its bit is set.
 */
package game.model;

import app.index.RankProfile;
import app.rank.RankEntry;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A rank profile as RankPanel shows it: the profile and its entries. Wire: int mask; bit 1 RankProfile,
 * bit 2 RankEntry array.
 */
public final class RankInfo implements StreamSerializable {
    private int mask;
    private RankProfile profile;
    private ArrayList<RankEntry> ranks;

    public final RankProfile getProfile() {
        return profile;
    }

    public final ArrayList<RankEntry> getRanks() {
        return ranks;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        // A field whose bit is clear keeps whatever value it held before this read.
        if ((mask & 0x1) != 0) {
            profile = Records.readRecord(in, new RankProfile());
        }
        if ((mask & 0x2) != 0) {
            RankEntry[] entries = Records.readArray(in, RankEntry[]::new, RankEntry::new);
            // A null array from the reader becomes an empty list, so ranks is non-null after any
            // read with bit 2 set.
            ranks = entries == null ? new ArrayList<RankEntry>() : new ArrayList<RankEntry>(Arrays.asList(entries));
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeRecord(out, profile);
        }
        if ((mask & 0x2) != 0) {
            // With bit 2 set, ranks must be non-null here, or toArray throws.
            Records.writeArray(out, ranks.toArray(new RankEntry[0]));
        }
    }
}
