/*
 * Holds one item record that is read from and written to a stream after a leading int mask. Each
 * set bit in the mask means one field follows, and fields come in ascending bit order. read and
 * write walk the same sixteen bits in the same order, so the mask alone decides which fields are
 * on the wire. To build a request, prepare drops every bit except the id's, and then setCount and
 * setAction add their own bits and values, so write sends only those. Price and Details are nested
 * records with the same mask-then-fields shape.
 */
package app.model;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.item.Stats;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item (instance or definition); also sent as a request body after prepare() and its setters.
 * Wire: int mask; bit 1 int id, 2 int type, 4 UTF name, 8 int quality, 16 byte level, 32 short count,
 * 64 int refine level, 128 int model id, 256 int icon id, 512 int flags (2 = equipment, 4 = container),
 * 1024 int container type, 2048 int request action, 4096 Price, 8192 Details, 16384 Stats, 32768 Recipe
 * (nested records: unsigned-short length, then the record).
 */
public final class Equipment implements StreamSerializable {
    /** Names by getType(); the game's wording is not in the project: each entry is its table and index. */
    public static final String[] TYPE_NAMES = {"TYPE_NAMES0", "TYPE_NAMES1", "TYPE_NAMES2", "TYPE_NAMES3", "TYPE_NAMES4", "TYPE_NAMES5"};
    public static final String[] SLOT_NAMES = {"SLOT_NAMES0", "SLOT_NAMES1", "SLOT_NAMES2", "SLOT_NAMES3", "SLOT_NAMES4", "SLOT_NAMES5"};
    /** ARGB colour by quality 0..4 (plain placeholder colours: white, green, blue, purple, orange). */
    public static final int[] rarityColors = {0xFFFFFFFF, 0xFF00EB61, 0xFF3C9BFF, 0xFFC850FF, 0xFFFFA000};
    /** The same colours as RRGGBB for @{#tag|...} markup. */
    public static final String[] colorTags = {"FFFFFF", "00EB61", "3C9BFF", "C850FF", "FFA000"};

    /**
     * Set by read, and changed only by clearFlags, setCount and setAction. The getters ignore it,
     * so a field whose bit is clear still returns its earlier value or its default.
     */
    private int mask;
    private int id;
    private int type;
    private String name;
    private int quality;
    /**
     * Signed byte, so a level above 127 reads back negative unless masked with 0xFF.
     */
    private byte level;
    /**
     * Signed short, so a count above 32767 reads back negative unless masked with 0xFFFF.
     */
    private short count;
    private int refineLevel;
    private int modelId;
    private int iconId;
    private int flags;
    private int containerType;
    private int action;
    /**
     * Nested records stay null while their bit has never been set in a read. Callers of getPrice,
     * getDetails, getStats and getRecipe must handle null.
     */
    private Price price;
    private Details details;
    private Stats stats;
    private Recipe recipe;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear are not reset, so reading into a reused instance leaves values
        // from an earlier read in place.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            type = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            quality = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            level = in.readByte();
        }
        if ((mask & 0x20) != 0) {
            count = in.readShort();
        }
        if ((mask & 0x40) != 0) {
            refineLevel = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            modelId = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            iconId = in.readInt();
        }
        if ((mask & 0x200) != 0) {
            flags = in.readInt();
        }
        if ((mask & 0x400) != 0) {
            containerType = in.readInt();
        }
        if ((mask & 0x800) != 0) {
            action = in.readInt();
        }
        if ((mask & 0x1000) != 0) {
            // A new object is passed for each nested record, so an object the field already held
            // is not refilled.
            price = Records.readRecord(in, new Price());
        }
        if ((mask & 0x2000) != 0) {
            details = Records.readRecord(in, new Details());
        }
        if ((mask & 0x4000) != 0) {
            stats = Records.readRecord(in, new Stats());
        }
        if ((mask & 0x8000) != 0) {
            // A Recipe holds Equipment ingredients, and each of those may carry its own Recipe, so
            // reading can nest as deep as the data goes.
            recipe = Records.readRecord(in, new Recipe());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask goes first and is the reader's only guide, so every bit set in it must have its
        // field written below, in this same order.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(type);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(quality);
        }
        if ((mask & 0x10) != 0) {
            out.writeByte(level);
        }
        if ((mask & 0x20) != 0) {
            out.writeShort(count);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(refineLevel);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(modelId);
        }
        if ((mask & 0x100) != 0) {
            out.writeInt(iconId);
        }
        if ((mask & 0x200) != 0) {
            out.writeInt(flags);
        }
        if ((mask & 0x400) != 0) {
            out.writeInt(containerType);
        }
        if ((mask & 0x800) != 0) {
            out.writeInt(action);
        }
        if ((mask & 0x1000) != 0) {
            Records.writeRecord(out, price);
        }
        if ((mask & 0x2000) != 0) {
            Records.writeRecord(out, details);
        }
        if ((mask & 0x4000) != 0) {
            Records.writeRecord(out, stats);
        }
        if ((mask & 0x8000) != 0) {
            Records.writeRecord(out, recipe);
        }
    }

    public final int getId() {
        return id;
    }

    public final int getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final int getQuality() {
        return quality;
    }

    public final byte getLevel() {
        return level;
    }

    public final short getCount() {
        return count;
    }

    public final int getRefineLevel() {
        return refineLevel;
    }

    public final int getModelId() {
        return modelId;
    }

    public final int getIconId() {
        return iconId;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getContainerType() {
        return containerType;
    }

    public final Price getPrice() {
        return price;
    }

    public final Details getDetails() {
        return details;
    }

    public final Stats getStats() {
        return stats;
    }

    public final Recipe getRecipe() {
        return recipe;
    }

    public final void setCount(int count) {
        // The cast keeps only the low 16 bits: setCount(70000) stores 4464, and setCount(40000)
        // stores -25536.
        this.count = (short) count;
        // Setting bit 32 makes write include the count, even after prepare has cleared the mask.
        mask |= 0x20;
    }

    public final void setAction(int action) {
        this.action = action;
        // Setting bit 2048 makes write include the action.
        mask |= 0x800;
    }

    /** Clears the mask before a request is built; the id stays, so the request names the item. */
    public final void clearFlags() {
        // For example, a mask of 0x1021 becomes 0x1, and a mask without bit 1 becomes 0, in which
        // case write sends no id. The field values stay; only the mask shrinks.
        mask &= 0x1;
    }

    public final void prepare() {
        // For a typical request, prepare(), setCount(3), setAction(2) leaves the mask at 0x821.
        // write then sends the int 0x821, the id, the short 3 and the int 2.
        clearFlags();
    }

    /** A price: int mask; bit 1 int amount. */
    public static class Price implements StreamSerializable {
        private int mask;
        private int amount;

        @Override
        public final void read(DataInputStream in) throws IOException {
            // As in Equipment, an absent amount keeps its earlier value, so a fresh Price with bit
            // 1 clear gives 0.
            mask = in.readInt();
            if ((mask & 0x1) != 0) {
                amount = in.readInt();
            }
        }

        @Override
        public final void write(DataOutputStream out) throws IOException {
            out.writeInt(mask);
            if ((mask & 0x1) != 0) {
                out.writeInt(amount);
            }
        }

        public final int getAmount() {
            return amount;
        }
    }

    /** Item details: int mask; bit 1 int required container type. */
    public static class Details implements StreamSerializable {
        private int mask;
        private int requiredContainer;

        @Override
        public final void read(DataInputStream in) throws IOException {
            // A clear bit leaves requiredContainer at its earlier value, which is 0 on a fresh
            // object.
            mask = in.readInt();
            if ((mask & 0x1) != 0) {
                requiredContainer = in.readInt();
            }
        }

        @Override
        public final void write(DataOutputStream out) throws IOException {
            out.writeInt(mask);
            if ((mask & 0x1) != 0) {
                out.writeInt(requiredContainer);
            }
        }

        public final int getRequiredContainer() {
            return requiredContainer;
        }
    }
}
