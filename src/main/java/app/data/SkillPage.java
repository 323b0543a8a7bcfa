/*
 * Groups SkillItem records into rows of a jagged array, so that one page of the draw panel travels
 * as a single record. setItems stores the rows and sets bit 0x1, so the next write includes them.
 */
package app.data;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Rows of draw-panel items. Wire: int mask; bit 1 short row count, then each row as an array of
 * SkillItem records.
 */
public final class SkillPage implements StreamSerializable {
    private int mask;
    private SkillItem[][] items;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            // The row count is a signed short. Each row is then filled by Records.readArray, which
            // builds its SkillItem objects through the given constructor references.
            items = new SkillItem[in.readShort()][];
            for (int i = 0; i < items.length; i++) {
                items[i] = Records.readArray(in, SkillItem[]::new, SkillItem::new);
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            // Only the low 16 bits of the length are written, so a count above 32767 would read
            // back negative.
            out.writeShort(items.length);
            for (SkillItem[] row : items) {
                Records.writeArray(out, row);
            }
        }
    }

    public final void setItems(SkillItem[][] items) {
        this.items = items;
        // Without this bit, write would send only the mask and drop the rows.
        mask |= 0x1;
    }

    public final SkillItem[][] getItems() {
        return items;
    }
}
