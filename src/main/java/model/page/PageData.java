/*
 * Holds a grid's pages as one PageItem array under bit 1. On read, Records is given an array
 * factory and the PageItem constructor. On write, the array goes back through Records. A clear bit
 * sends only the mask and leaves items null on a fresh instance.
 */
package model.page;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The pages of the grid (message 12292). Wire: int mask; bit 1 PageItem[] items. */
public final class PageData implements StreamSerializable {
    private int mask;
    private PageItem[] items;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            items = Records.readArray(in, PageItem[]::new, PageItem::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, items);
        }
    }

    public final PageItem[] getItems() {
        return items;
    }
}
