/*
 * Decodes and encodes a layout record driven by a leading 32-bit flag word with nine presence
 * bits: 1 title, 2 width, 4 height, 8 duration, 16 offset, 32 limit, 64 depth, 128 a list of child
 * Entry objects and 256 a list of extra Entry objects. read and write walk the bits in that order,
 * and each list is a signed short count followed, per element, by an unsigned short byte length
 * and that many bytes. With no setters, state comes only from read or the constructor, and the has
 * methods report which bits the last read carried. NestedRecord embeds one of these as a
 * length-prefixed block.
 */
package app.table;

import app.entry.Entry;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LayoutRecord implements StreamSerializable {

    /**
     * Fields whose bit is clear keep their previous value on read and are skipped on write.
     */
    private int flags;
    private int duration;
    private String title;
    private int limit;
    /**
     * width and height are shorts, two bytes each in the stream.
     */
    private short height;
    private Entry[] extras;
    private short width;
    private int offset;
    private Entry[] children;
    private int depth;

    public final int getDuration() {
        return this.duration;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        int index = 0;
        // Example: flags 0x81 reads a UTF title, then the child list; width through depth and the
        // extras are skipped.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.title = input.readUTF();
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.width = input.readShort();
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.height = input.readShort();
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.duration = input.readInt();
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.offset = input.readInt();
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.limit = input.readInt();
        }

        if((this.flags & 64) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.depth = input.readInt();
        }

        if((this.flags & 128) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // Cleared first so a count of zero or below yields null and not a list left from an
            // earlier read.
            this.children = null;
            short count = input.readShort();
            if(count > 0) {
                this.children = new Entry[count];
                index = 0;
                while(index < count) {
                    // each child is stored as a length-prefixed block of bytes
                    int length = input.readUnsignedShort();
                    // A zero length marks a slot written from a null child; it is left null here.
                    if(length > 0) {
                        byte[] buffer = new byte[length];
                        // readFully waits for all length bytes, so later children stay aligned.
                        input.readFully(buffer);
                        ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                        DataInputStream childInput = new DataInputStream(bufferInput);
                        this.children[index] = new Entry();
                        this.children[index].read(childInput);
                        childInput.close();
                        bufferInput.close();
                    }

                    ++index;
                }
            }
        }

        if((this.flags & 256) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // Same framing as the child list; extras come after all children, so the child list
            // must be consumed in full first.
            this.extras = null;
            short count = input.readShort();
            if(count > 0) {
                this.extras = new Entry[count];
                int position = 0;
                while(position < count) {
                    // Read as unsigned, giving 0 to 65535 bytes per extra.
                    int length = input.readUnsignedShort();
                    if(length > 0) {
                        byte[] buffer = new byte[length];
                        // readFully throws EOFException if the stream ends before length bytes,
                        // rather than returning a short block.
                        input.readFully(buffer);
                        ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                        DataInputStream extraInput = new DataInputStream(bufferInput);
                        this.extras[position] = new Entry();
                        this.extras[position].read(extraInput);
                        extraInput.close();
                        bufferInput.close();
                    }

                    ++position;
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int present;
        // Written as held, from the last read or zero, so write reproduces the same set of parts
        // that were read.
        output.writeInt(this.flags);
        int extrasPresent = 1;
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // A null title is written as an empty string, so it comes back as an empty string.
            String text = this.title;
            if(text == null) {
                text = "";
            }

            output.writeUTF(text);
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.width);
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.height);
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.duration);
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.offset);
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.limit);
        }

        if((this.flags & 64) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.depth);
        }

        if((this.flags & 128) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            int count;
            // A null list with bit 128 set is written as count 0, which read turns back into null.
            if(this.children == null) {
                count = 0;
            }
            else {
                count = this.children.length;
            }

            output.writeShort(count);
            int index;
            for(index = 0; index < count; ++index) {
                // A null child is written as length 0 with no bytes, keeping later children at
                // their positions.
                if(this.children[index] == null) {
                    output.writeShort(0);
                }
                else {
                    ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                    DataOutputStream childOutput = new DataOutputStream(bufferOutput);
                    this.children[index].write(childOutput);
                    // Bytes are gathered in memory first because the length prefix must precede
                    // them.
                    byte[] bytes = bufferOutput.toByteArray();
                    childOutput.close();
                    bufferOutput.close();
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }
            }
        }

        if((this.flags & 256) == 0) {
            extrasPresent = 0;
        }

        if(extrasPresent != 0) {
            int count;
            if(this.extras == null) {
                count = 0;
            }
            else {
                count = this.extras.length;
            }

            output.writeShort(count);
            int index;
            for(index = 0; index < count; ++index) {
                // Same encoding as children: a null slot becomes a zero length.
                if(this.extras[index] == null) {
                    output.writeShort(0);
                }
                else {
                    ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                    DataOutputStream extraOutput = new DataOutputStream(bufferOutput);
                    this.extras[index].write(extraOutput);
                    byte[] bytes = bufferOutput.toByteArray();
                    extraOutput.close();
                    bufferOutput.close();
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }
            }
        }
    }

    public final short getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in the next write.
     */
    public final Entry[] getChildren() {
        return this.children;
    }

    public final String getTitle() {
        return this.title;
    }

    public final short getWidth() {
        return this.width;
    }

    public final Entry[] getExtras() {
        return this.extras;
    }

    /**
     * The has methods test only the flag word, so one can be true while its value is still a
     * default, or a list still null.
     */
    public final boolean hasOffset() {
        return (this.flags & 16) != 0;
    }

    public final boolean hasDuration() {
        return (this.flags & 8) != 0;
    }

    public final boolean hasLimit() {
        return (this.flags & 32) != 0;
    }

    public final boolean hasChildren() {
        return (this.flags & 128) != 0;
    }

    public final boolean hasDepth() {
        return (this.flags & 64) != 0;
    }

    public final boolean hasTitle() {
        return (this.flags & 1) != 0;
    }

    public final boolean hasExtras() {
        return (this.flags & 256) != 0;
    }

    public final boolean hasHeight() {
        return (this.flags & 4) != 0;
    }

    public final boolean hasWidth() {
        return (this.flags & 2) != 0;
    }

    /**
     * These match Java's defaults; fields not named here also start at zero or null, and flags at
     * 0.
     */
    public LayoutRecord() {
        super();
        this.duration = 0;
        this.depth = 0;
        this.children = null;
        this.extras = null;
    }
}
