package data.buffer;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The game world's message buffer (GameWorld.messageBuffer), sent with message 12304. Wire: int
 * length, then that many bytes.
 */
public final class MessageBuffer implements StreamSerializable {
    /**
     * The buffer starts empty with length 0, so write sends the int 0 and no bytes.
     */
    private byte[] data = new byte[0];
    private int length;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // A negative length makes the array allocation throw NegativeArraySizeException.
        length = in.readInt();
        data = new byte[length];
        in.readFully(data);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(length);
        // Only the first length bytes are sent; data can be longer than length.
        out.write(data, 0, length);
    }

    public final void clear() {
        // The array is kept; only the length returns to 0.
        length = 0;
    }

    /** Drops the room past the length. */
    public final void trim() {
        // The array is copied to exactly length bytes; after clear() it becomes empty.
        data = Arrays.copyOf(data, length);
    }

    public final int getLength() {
        return length;
    }
}
