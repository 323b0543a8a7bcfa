/*
 * Decodes and encodes a record holding two shorts, a nested LayoutRecord and a note, each gated by
 * a bit of a leading 32-bit flag word (1 major, 2 minor, 4 nested layout, 8 note) and handled in
 * that order by both read and write. The nested layout is written into its own byte array and
 * framed by an unsigned short length, so its internal flags and lists never change where the note
 * begins.
 */
package app.table;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NestedRecord implements StreamSerializable {

    private short minor;
    private LayoutRecord nested;
    private int flags;
    private String note;
    private short major;

    public final short getMinor() {
        return this.minor;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        boolean notePresent = true;
        // Example: flags 0x0C skips both shorts, reads the layout block, then the note.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.major = input.readShort();
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.minor = input.readShort();
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // the nested layout is stored as a length-prefixed block of bytes
            int length = input.readUnsignedShort();
            // Length 0 means no layout bytes were written; nested keeps whatever it held before.
            if(length > 0) {
                byte[] buffer = new byte[length];
                // The whole block is read before the nested layout is parsed, so the note after it
                // starts at the right place.
                input.readFully(buffer);
                ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                DataInputStream nestedInput = new DataInputStream(bufferInput);
                this.nested = new LayoutRecord();
                this.nested.read(nestedInput);
                nestedInput.close();
                bufferInput.close();
            }
        }

        if((this.flags & 8) == 0) {
            notePresent = false;
        }

        if(notePresent) {
            this.note = input.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int present;
        int notePresent = 1;
        // Nothing in this class sets the flag word, so a new record writes 0 here and then nothing
        // else.
        output.writeInt(this.flags);
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.major);
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.minor);
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // A null layout with bit 4 set becomes length 0, which read skips.
            if(this.nested == null) {
                output.writeShort(0);
            }
            else {
                ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                DataOutputStream nestedOutput = new DataOutputStream(bufferOutput);
                this.nested.write(nestedOutput);
                // The layout's size is known only after it is serialized, which is why it goes
                // through a memory buffer.
                byte[] bytes = bufferOutput.toByteArray();
                nestedOutput.close();
                bufferOutput.close();
                output.writeShort(bytes.length);
                output.write(bytes);
            }
        }

        if((this.flags & 8) == 0) {
            notePresent = 0;
        }

        if(notePresent != 0) {
            String text = this.note;
            // A null note is stored as an empty string and reads back as one.
            if(text == null) {
                text = "";
            }

            output.writeUTF(text);
        }
    }

    public final LayoutRecord getNested() {
        return this.nested;
    }

    public final short getMajor() {
        return this.major;
    }

    public final String getNote() {
        return this.note;
    }

    /**
     * Only the note has a presence check; major, minor and the nested layout have none here.
     */
    public final boolean hasNote() {
        return (this.flags & 8) != 0;
    }

    public NestedRecord() {
        super();
        this.major = 0;
        this.minor = 0;
        this.note = null;
    }
}
