/*
 * Carries the binding data as a mask-prefixed record: bit 1 the level groups, bits 2 and 4 the two
 * bound strings, bit 8 the record lines and bit 16 the detail text, each read and written in that
 * order so both directions stay aligned. The has methods test the mask as received, and getCode
 * and getAccount are aliases for the two bound strings. To build the outgoing request, store the
 * account with setAccount and raise its bit with setAccountFlag before write. setBoundName leaves
 * the mask alone.
 */
package protocol.task;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The binding data (replies 16897, 16899, 16901, 16903, 16905; request 16900 with the account;
 * also imported as TaskData). Wire: int mask; bit 1 TaskGroup[] groups, 2 UTF bound name (the
 * code), 4 UTF bound code (the account entered), 8 UTF[] records, 16 UTF detail.
 */
public final class TaskInfoPacket implements StreamSerializable {
    private int mask;
    private TaskGroup[] groups;
    private String boundName;
    private String boundCode;
    private String[] records;
    private String detail;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            groups = Records.readArray(in, TaskGroup[]::new, TaskGroup::new);
        }
        if ((mask & 0x2) != 0) {
            boundName = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            boundCode = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            records = Records.readStrings(in);
        }
        if ((mask & 0x10) != 0) {
            detail = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, groups);
        }
        if ((mask & 0x2) != 0) {
            Records.writeString(out, boundName);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, boundCode);
        }
        if ((mask & 0x8) != 0) {
            Records.writeStrings(out, records);
        }
        if ((mask & 0x10) != 0) {
            Records.writeString(out, detail);
        }
    }

    public final TaskGroup[] getGroups() {
        return groups;
    }

    /**
     * Reflects bit 2 of the current mask; when it is false, getBoundName returns whatever the
     * field held before, null on a fresh packet.
     */
    public final boolean hasBoundName() {
        return (mask & 0x2) != 0;
    }

    public final String getBoundName() {
        return boundName;
    }

    public final String getCode() {
        return getBoundName();
    }

    /**
     * Stores the name without touching the mask, so write sends it only if bit 2 is already set,
     * for example by an earlier read.
     */
    public final void setBoundName(String boundName) {
        this.boundName = boundName;
    }

    public final boolean hasBoundCode() {
        return (mask & 0x4) != 0;
    }

    public final String getBoundCode() {
        return boundCode;
    }

    public final String getAccount() {
        return getBoundCode();
    }

    /**
     * Stores the account only; bit 4 stays as it was, so without setAccountFlag a write omits the
     * account entirely.
     */
    public final void setAccount(String account) {
        this.boundCode = account;
    }

    /** Marks the account as present. */
    public final void setAccountFlag() {
        mask |= 0x4;
    }

    public final String[] getRecords() {
        return records;
    }

    public final String getDetail() {
        return detail;
    }
}
