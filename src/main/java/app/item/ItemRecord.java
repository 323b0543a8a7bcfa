/*
 * Decodes and encodes an item record whose fields are each optional and gated by one bit of a
 * leading 32-bit flag word: 1 revision, 2 title, 4 size, 8 label, 16 a nested Entry, 32 priority,
 * 64 enabled. read and write visit the bits in that fixed order, and the two stay byte-compatible
 * only while that order matches on both sides. Setting a value does not set its bit, so a value is
 * written only if its bit is already set; resetFlags and markSizeSet are the only members that
 * change the flag word.
 */
package app.item;

import app.entry.Entry;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemRecord implements StreamSerializable {

    private short priority;
    private int size;
    private int revision;
    private String label;
    private String title;
    /**
     * Bit mask of present fields; a field whose bit is clear is neither read nor written.
     */
    private int flags;
    private Entry detail;
    private boolean enabled;

    public final short getPriority() {
        return priority;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        boolean enabledPresent = true;
        // Example: flags 0x22 (bits 2 and 32) reads a UTF title, then a short priority, and
        // nothing else.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.revision = input.readInt();
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // readUTF takes a two-byte length and then modified UTF-8, matching writeUTF in write.
            this.title = input.readUTF();
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.size = input.readInt();
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.label = input.readUTF();
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // the detail entry is stored as a length-prefixed block of bytes
            int length = input.readUnsignedShort();
            // A zero length leaves detail as it was; write emits zero for a null detail, so a null
            // detail stays null on a fresh object.
            if(length > 0) {
                byte[] buffer = new byte[length];
                // The whole block is read before parsing, so the bytes that follow stay aligned.
                input.readFully(buffer);
                ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                // Entry parses from a buffer of exactly length bytes, so however much it consumes,
                // priority is read from the right place.
                DataInputStream detailInput = new DataInputStream(bufferInput);
                this.detail = new Entry();
                this.detail.read(detailInput);
                detailInput.close();
                bufferInput.close();
            }
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.priority = input.readShort();
        }

        if((this.flags & 64) == 0) {
            enabledPresent = false;
        }

        if(enabledPresent) {
            this.enabled = input.readBoolean();
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int present;
        output.writeInt(this.flags);
        boolean enabledPresent = true;
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.revision);
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // A null title is written as an empty string, so after a round trip getTitle returns
            // an empty string instead of null.
            String text = this.title;
            if(text == null) {
                text = "";
            }

            output.writeUTF(text);
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.size);
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            String text = this.label;
            if(text == null) {
                text = "";
            }

            output.writeUTF(text);
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            if(this.detail == null) {
                output.writeShort(0);
            }
            else {
                // Serialized to memory first so its byte count can be written ahead of it.
                ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                DataOutputStream detailOutput = new DataOutputStream(bufferOutput);
                this.detail.write(detailOutput);
                byte[] bytes = bufferOutput.toByteArray();
                detailOutput.close();
                bufferOutput.close();
                output.writeShort(bytes.length);
                output.write(bytes);
            }
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.priority);
        }

        if((this.flags & 64) == 0) {
            enabledPresent = false;
        }

        if(enabledPresent) {
            output.writeBoolean(this.enabled);
        }
    }

    /**
     * Does not set bit 64, so write emits this value only when the flag word already has that bit.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getSize() {
        return this.size;
    }

    public final Entry getDetail() {
        return this.detail;
    }

    public final int getRevision() {
        return this.revision;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasEnabled() {
        return (this.flags & 64) != 0;
    }

    /**
     * With every bit cleared, write emits only the four-byte flag word until bits are set again.
     */
    public final void resetFlags() {
        this.flags = 0;
    }

    /**
     * Sets only bit 4; no method here assigns size, so the value written is the one last read, or
     * 0 on a new record.
     */
    public final void markSizeSet() {
        this.flags |= 4;
    }

    public ItemRecord() {
        super();
        this.detail = null;
        this.enabled = false;
    }
}
