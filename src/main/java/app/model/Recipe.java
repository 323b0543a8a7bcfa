/*
 * Carries an item's crafting recipe as a mask-led record. After the int mask, bits 1, 2, 4 and 8
 * bring, in order, the title, the ingredient items, their sources and the required counts, and
 * write sends them the same way. Index i in the three arrays describes one ingredient. Ingredients
 * are Equipment, which can hold a Recipe of their own, so records can nest.
 */
package app.model;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.source.SourceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The crafting recipe of an Equipment (Equipment.getRecipe()). Wire: int mask; bit 1 UTF title,
 * 2 Equipment[] ingredients, 4 SourceInfo[] sources, 8 byte[] required counts. The three arrays are
 * parallel.
 */
public final class Recipe implements StreamSerializable {
    private int mask;
    private String title;
    private Equipment[] ingredients;
    private SourceInfo[] sources;
    /**
     * Signed bytes, so a count above 127 reads back negative unless masked with 0xFF.
     */
    private byte[] requiredCounts;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear keep the values from any earlier read.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            title = in.readUTF();
        }
        if ((mask & 0x2) != 0) {
            ingredients = Records.readArray(in, Equipment[]::new, Equipment::new);
        }
        if ((mask & 0x4) != 0) {
            sources = Records.readArray(in, SourceInfo[]::new, SourceInfo::new);
        }
        if ((mask & 0x8) != 0) {
            requiredCounts = Records.readBytes(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeString(out, title);
        }
        if ((mask & 0x2) != 0) {
            Records.writeArray(out, ingredients);
        }
        if ((mask & 0x4) != 0) {
            Records.writeArray(out, sources);
        }
        if ((mask & 0x8) != 0) {
            Records.writeBytes(out, requiredCounts);
        }
    }

    public final String getTitle() {
        return title;
    }

    public final Equipment[] getIngredients() {
        return ingredients;
    }

    public final SourceInfo[] getSources() {
        return sources;
    }

    public final byte[] getRequiredCounts() {
        return requiredCounts;
    }
}
