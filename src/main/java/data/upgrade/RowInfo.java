/*
 * Holds one named stat row read from a mask-prefixed record. Each mask bit guards one field, and
 * an absent field keeps its default, a null name or a zero value. UpgradeUpdate reads an array of
 * these for its status section.
 */
package data.upgrade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One row of the upgrade's stats panel. Wire: int mask; bit 1 UTF name, 2 int value (hundredths).
 */
public final class RowInfo implements StreamSerializable {
    private int mask;
    private String name;
    private int value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            // Hundredths, so 1250 stands for 12.50.
            value = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(value);
        }
    }

    public final String getName() {
        return name;
    }

    public final int getValue() {
        return value;
    }
}
