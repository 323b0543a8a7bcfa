package app.fragment;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of a PageIndex; no field is read by the client. Wire: int mask.
 */
public final class Fragment implements StreamSerializable {
    private int mask;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // No bit carries a payload here, so exactly four bytes are consumed whatever the mask
        // holds.
        mask = in.readInt();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
    }
}
