package proto.reward;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The VIP data: the points (in the reward state) and the lines of the VIP tab (reply 13063).
 * Wire: int mask; bit 1 float points, 2 UTF array lines.
 */
public final class VipReply implements StreamSerializable {
    private int mask;
    private float points;
    private String[] lines;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            points = in.readFloat();
        }
        if ((mask & 0x2) != 0) {
            lines = Records.readStrings(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeFloat(points);
        }
        if ((mask & 0x2) != 0) {
            Records.writeStrings(out, lines);
        }
    }

    public final float getPoints() {
        return points;
    }

    /** The lines; none (an empty array) when the reply carries none. */
    public final String[] getLines() {
        // When bit 2 was absent, this returns a new empty array on each call. Callers then need no
        // null check, and changing that array does not touch the packet.
        return lines == null ? new String[0] : lines;
    }
}
