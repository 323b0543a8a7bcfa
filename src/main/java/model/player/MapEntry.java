package model.player;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stage on the stage map (PlayerState's map entries). Wire: short id, short[] position (x, y),
 * short[] overlay image ids (normal, selected).
 */
public final class MapEntry implements StreamSerializable {
    private short id;
    private short[] position;
    private short[] imageIds;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // There is no mask, so every field is always present in this order. The array lengths come
        // from the stream, and position is (x, y), imageIds (normal, selected).
        id = in.readShort();
        position = Records.readShorts(in);
        imageIds = Records.readShorts(in);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeShort(id);
        Records.writeShorts(out, position);
        Records.writeShorts(out, imageIds);
    }

    public final short getId() {
        return id;
    }

    public final short[] getPosition() {
        return position;
    }

    public final short[] getImageIds() {
        return imageIds;
    }
}
