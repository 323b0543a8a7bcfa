/*
 * Decodes and encodes a page index whose optional parts are selected by a leading 32-bit flag
 * word: bit 1 gates a short level, bit 2 a list of short ids, and bit 4 a list of Fragment
 * entries, always in that order. read and write walk the same bits in the same order, so bytes
 * made by write read back into matching fields. No method here sets the flag word; it comes from
 * read and is written back unchanged. Example: flags 5 reads the level, skips the ids, then reads
 * the entries.
 */
package app.index;

import app.fragment.Fragment;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PageIndex implements StreamSerializable {

    /**
     * Slots may be null; a null slot is written with length 0 and read back as null, so positions
     * survive a round trip.
     */
    private Fragment[] entries;
    private int flags;
    private short level;
    /**
     * Null on a fresh object and also after a read whose id count was zero or below.
     */
    private short[] ids;

    public final short getLevel() {
        return level;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        int entriesPresent = 1;
        int index = 0;
        // Fields whose bit is clear are not touched, so reading into a reused object keeps their
        // earlier values.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.level = input.readShort();
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // Reset before the count is read so a zero or negative count leaves ids null rather
            // than holding an array from an earlier read.
            this.ids = null;
            // The count is a signed short; a value such as 0 or -1 allocates nothing.
            short count = input.readShort();
            if(count > 0) {
                this.ids = new short[count];
                short position = 0;
                while(position < count) {
                    this.ids[position] = input.readShort();
                    ++position;
                }
            }
        }

        if((this.flags & 4) == 0) {
            entriesPresent = 0;
        }

        if(entriesPresent != 0) {
            this.entries = null;
            short count = input.readShort();
            if(count > 0) {
                // Slots are filled by index; a zero-length block skips its slot and leaves it
                // null.
                this.entries = new Fragment[count];
                while(index < count) {
                    // each entry is stored as a length-prefixed block of bytes
                    int length = input.readUnsignedShort();
                    if(length > 0) {
                        byte[] buffer = new byte[length];
                        // A single read() call is not guaranteed to fill the buffer, so
                        // readFully() is used to keep the stream aligned.
                        input.readFully(buffer);
                        // Each Fragment parses from its own buffer of exactly length bytes, so a
                        // Fragment that consumes fewer bytes cannot shift where the next length is
                        // read.
                        ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                        DataInputStream entryInput = new DataInputStream(bufferInput);
                        this.entries[index] = new Fragment();
                        this.entries[index].read(entryInput);
                        entryInput.close();
                        bufferInput.close();
                    }

                    ++index;
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        // The flag word goes first so the reader knows which of the following parts to expect.
        output.writeInt(this.flags);
        int index = 0;
        int present = this.flags;
        if((present & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.level);
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            int count;
            // A null ids array with bit 2 set is written as count 0, which read turns back into
            // null.
            if(this.ids == null) {
                count = 0;
            }
            else {
                count = this.ids.length;
            }

            output.writeShort(count);
            int position;
            for(position = 0; position < count; ++position) {
                output.writeShort(this.ids[position]);
            }
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            int count;
            if(this.entries == null) {
                count = 0;
            }
            else {
                count = this.entries.length;
            }

            output.writeShort(count);
            while(index < count) {
                if(this.entries[index] == null) {
                    output.writeShort(0);
                }
                else {
                    ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                    DataOutputStream entryOutput = new DataOutputStream(bufferOutput);
                    this.entries[index].write(entryOutput);
                    // The Fragment is serialized to memory first because its byte length has to be
                    // written before its bytes.
                    byte[] bytes = bufferOutput.toByteArray();
                    entryOutput.close();
                    bufferOutput.close();
                    // Written as a short and read back with readUnsignedShort, so the reader takes
                    // it as 0 to 65535.
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }

                ++index;
            }
        }
    }

    public PageIndex() {
        super();
    }

    /**
     * Reflects only the flag word from the last read; ids may still be null when this returns
     * true.
     */
    public final boolean hasIds() {
        return (this.flags & 2) != 0;
    }

    public final boolean hasEntries() {
        return (this.flags & 4) != 0;
    }

    public final Fragment[] getEntries() {
        return this.entries;
    }

    public final short[] getIds() {
        return this.ids;
    }
}
