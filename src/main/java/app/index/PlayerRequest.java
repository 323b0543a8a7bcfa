/*
 * Builds the one-field command request: a setter stores the action id, and finish marks it present
 * so that write emits the mask int and then the short. setId and setCode pass straight to
 * setAction, and pack passes to finish.
 */
package app.index;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The command request (8230) that names one screen or action id. Wire: int mask; bit 1 short action.
 * finish() sets the bit after setAction.
 */
public final class PlayerRequest implements StreamSerializable {
    private int mask;
    private short action;

    public final void setAction(short action) {
        this.action = action;
    }

    public final void setId(short id) {
        setAction(id);
    }

    public final void setCode(short code) {
        setAction(code);
    }

    public final short getAction() {
        return action;
    }

    /**
     * Without this call, write sends only the mask int 0 for a fresh request, and the action set
     * earlier is dropped.
     */
    public final void finish() {
        mask |= 0x1;
    }

    public final void pack() {
        finish();
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            action = in.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(action);
        }
    }
}
