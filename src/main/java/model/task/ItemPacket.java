/*
 * Decodes the item list as a masked record whose bits select an index, the full items and the
 * recent items, read and written in that order. A part whose bit is clear is neither read nor
 * written, and its field keeps its earlier value.
 */
package model.task;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The item list (8231 all, 8240 one item at getIndex(), 8241 the full list). Wire: int mask; bit 1
 * int index, 2 Card[] items, 4 Card[] recent items.
 */
public final class ItemPacket implements StreamSerializable {
    private int mask;
    private int index;
    private Card[] items;
    private Card[] recentItems;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // The index is set only when bit 1 is present. Otherwise getIndex returns 0 on a new
            // instance, or the value from an earlier read.
            index = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            items = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x4) != 0) {
            recentItems = Records.readArray(in, Card[]::new, Card::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(index);
        }
        if ((mask & 0x2) != 0) {
            Records.writeArray(out, items);
        }
        if ((mask & 0x4) != 0) {
            Records.writeArray(out, recentItems);
        }
    }

    public final int getIndex() {
        return index;
    }

    public final Card[] getItems() {
        return items;
    }

    public final Card[] getRecentItems() {
        return recentItems;
    }
}
