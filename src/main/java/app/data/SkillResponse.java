/*
 * Holds one reply of the draw panel with up to four optional parts: progress, count, a nested
 * SkillPage and a string array. Each setter stores its part and sets the matching bit, so a
 * response built with setters writes exactly the parts that were set. read fills them back in the
 * same order. The page goes through Records.readRecord and writeRecord as a record of its own.
 */
package app.data;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The draw panel's state and records (8330 ... 8342). Wire: int mask; bit 1 int progress, 2 short
 * count, 4 SkillPage page (a record), 8 String[] records.
 */
public final class SkillResponse implements StreamSerializable {
    /**
     * Starts at 0 and gains bits only through the setters or a read; no bit is ever cleared.
     */
    private int mask;
    private int progress;
    private short count;
    private SkillPage page;
    private String[] records;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            progress = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            count = in.readShort();
        }
        if ((mask & 0x4) != 0) {
            // A new SkillPage is handed to readRecord to fill, and the object it returns is kept.
            page = Records.readRecord(in, new SkillPage());
        }
        if ((mask & 0x8) != 0) {
            // Records.readStrings reads the array that Records.writeStrings writes below.
            records = Records.readStrings(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(progress);
        }
        if ((mask & 0x2) != 0) {
            out.writeShort(count);
        }
        if ((mask & 0x4) != 0) {
            Records.writeRecord(out, page);
        }
        if ((mask & 0x8) != 0) {
            Records.writeStrings(out, records);
        }
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        mask |= 0x1;
    }

    /**
     * count is a short on the wire, written with writeShort and read with readShort.
     */
    public final void setCount(short count) {
        this.count = count;
        mask |= 0x2;
    }

    public final void setPage(SkillPage page) {
        this.page = page;
        mask |= 0x4;
    }

    public final void setRecords(String[] records) {
        this.records = records;
        mask |= 0x8;
    }

    public final int getProgress() {
        return progress;
    }

    public final short getCount() {
        return count;
    }

    /**
     * Null unless bit 0x4 was present on read or setPage was called.
     */
    public final SkillPage getPage() {
        return page;
    }

    public final String[] getRecords() {
        return records;
    }
}
