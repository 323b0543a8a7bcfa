/*
 * Wraps the river's items as a bare array with no mask of its own; each ItemData inside reads its
 * own mask, and the whole list is embedded in the update record when that record's bit 1 is set.
 */
package protocol.trade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The river's items (13314, and the list inside 13316). Wire: an ItemData array. */
public final class ItemListMessage implements StreamSerializable {
    private ItemData[] items;

    @Override
    public final void read(DataInputStream in) throws IOException {
        items = Records.readArray(in, ItemData[]::new, ItemData::new);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        Records.writeArray(out, items);
    }

    public final ItemData[] getItems() {
        return items;
    }
}
