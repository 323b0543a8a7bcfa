/*
 * Wraps the market listing's rows as a bare array with no mask of its own, so read and write hand
 * the whole segment to the Records array helpers; items stays null until read has run.
 */
package protocol.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The market listing's rows. Wire: an ItemInfo array. */
public final class ItemInfoList implements StreamSerializable {
    private ItemInfo[] items;

    @Override
    public final void read(DataInputStream in) throws IOException {
        items = Records.readArray(in, ItemInfo[]::new, ItemInfo::new);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        Records.writeArray(out, items);
    }

    public final ItemInfo[] getItems() {
        return items;
    }
}
