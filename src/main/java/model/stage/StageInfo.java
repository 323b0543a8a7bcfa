/*
 * Carries one chapter stage in both directions. The server's reply fills it through read, while a
 * client request is built by setting fields, marking them with setMode and calling write. The mask
 * decides which of the eight fields travel, in ascending bit order on both sides. The setters
 * change only the value, so a request field goes out only once its bit is marked.
 */
package model.stage;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One stage of a chapter, and the request of the chapter dialogs (14612: chapter, mode 1; 14614:
 * target id, mode 64). Wire: int mask; bit 1 byte chapter, 2 UTF title, 4 UTF level text, 8 UTF
 * detail text, 16 short remaining, 32 int item id, 64 int target id, 128 byte current slot.
 */
public final class StageInfo implements StreamSerializable {
    private int mask;
    private byte chapter;
    private String title;
    private String levelText;
    private String detailText;
    private short remaining;
    private int itemId;
    private int targetId;
    private byte currentSlot;

    /** Marks the fields a request carries. */
    public final void setMode(int bits) {
        // Bits are only ever added here, so modes accumulate: setMode(1) then setMode(64) sends
        // both the chapter and the target id. Only read replaces the mask.
        mask |= bits;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Reading overwrites the mask, which drops any bits set by setMode on this instance before
        // the read.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            chapter = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            title = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            levelText = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            detailText = in.readUTF();
        }
        if ((mask & 0x10) != 0) {
            remaining = in.readShort();
        }
        if ((mask & 0x20) != 0) {
            itemId = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            targetId = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            currentSlot = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // A mode-1 request is the int mask 1 followed by one chapter byte, five bytes in all. A
        // mode-64 request is the mask plus a four-byte target id, eight bytes in all.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(chapter);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, title);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, levelText);
        }
        if ((mask & 0x8) != 0) {
            Records.writeString(out, detailText);
        }
        if ((mask & 0x10) != 0) {
            out.writeShort(remaining);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(itemId);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(targetId);
        }
        if ((mask & 0x80) != 0) {
            out.writeByte(currentSlot);
        }
    }

    public final byte getChapter() {
        return chapter;
    }

    /**
     * This setter does not mark bit 1, so setMode(1) is still needed for the chapter to be
     * written.
     */
    public final void setChapter(byte chapter) {
        this.chapter = chapter;
    }

    public final String getTitle() {
        return title;
    }

    public final String getLevelText() {
        return levelText;
    }

    public final String getDetailText() {
        return detailText;
    }

    public final short getRemaining() {
        return remaining;
    }

    public final void setRemaining(short remaining) {
        this.remaining = remaining;
    }

    public final int getItemId() {
        return itemId;
    }

    public final int getTargetId() {
        return targetId;
    }

    public final void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public final byte getCurrentSlot() {
        return currentSlot;
    }
}
