/*
 * Holds a page result decoded from a bit-masked record. The read method takes the int mask first
 * and then pulls only the flagged fields in ascending bit order, and the write method emits them
 * in that same order, so the two must stay in step. The getters expose whatever the last read left
 * and return the held arrays themselves.
 */
package model.result;

import app.entry.Entry;
import app.model.Equipment;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A page's result, shown by ResultPanel. Wire: int mask; bit 1 int result code (0 enters the page
 * at once), 2 short page id, 4 Entry[] stat gains, 8 Equipment[] equipment won.
 */
public final class ResultData implements StreamSerializable {
    private int mask;
    private int resultCode;
    private short pageId;
    private Entry[] entries;
    private Equipment[] equipments;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask is replaced, not merged. Fields whose bit is clear keep the value they had
        // before, so a reused instance can show stale data from an earlier read.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            resultCode = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            pageId = in.readShort();
        }
        if ((mask & 0x4) != 0) {
            // For mask 0x5, the int result code is followed directly by the Entry array, with no
            // page id between them.
            entries = Records.readArray(in, Entry[]::new, Entry::new);
        }
        if ((mask & 0x8) != 0) {
            equipments = Records.readArray(in, Equipment[]::new, Equipment::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(resultCode);
        }
        if ((mask & 0x2) != 0) {
            out.writeShort(pageId);
        }
        if ((mask & 0x4) != 0) {
            Records.writeArray(out, entries);
        }
        if ((mask & 0x8) != 0) {
            Records.writeArray(out, equipments);
        }
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final short getPageId() {
        return pageId;
    }

    public final Entry[] getEntries() {
        return entries;
    }

    public final Equipment[] getEquipments() {
        return equipments;
    }
}
