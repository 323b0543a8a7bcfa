package data.item;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The card trade request (8292, also 16418). The callers write the fields in a fixed order, each value
 * followed by its flag (int); write(DataOutputStream) puts that sequence on the wire as it was written.
 */
public final class TradeRequest implements StreamSerializable {
    /**
     * Bytes pile up across calls until reset(), so callers reset before they build a new request.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream data = new DataOutputStream(bytes);

    public final void write(int itemId) {
        // The overload is picked by the argument's static type: write(3) adds 4 bytes,
        // write((byte) 3) adds 1.
        writeInt(itemId);
    }

    public final void write(byte b) {
        writeByte(b);
    }

    public final void writeInt(int v) {
        try {
            data.writeInt(v);
        } catch (IOException e) {
            // A DataOutputStream over a ByteArrayOutputStream does not fail on write, so this
            // wrapper only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public final void writeByte(byte b) {
        try {
            data.writeByte(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void writeLevel(byte level) {
        writeByte(level);
    }

    public final void setMode(int mode) {
        // Appends an int at the current position in the byte sequence; it does not set a field
        // that is written later.
        writeInt(mode);
    }

    public final void reset() {
        bytes.reset();
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Drops the earlier bytes, then takes everything up to the end of the stream, so this
        // payload must be the last thing in its body.
        reset();
        int b;
        while ((b = in.read()) >= 0) {
            bytes.write(b);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The buffer is kept after writing, so writing twice sends the same bytes.
        out.write(bytes.toByteArray());
    }
}
