/*
 * Decodes and encodes a table record from a leading 32-bit flag word with nine presence bits: 1
 * column offset, 2 row offset, 4 start time, 8 count, 16 total, 32 locked, 64 kind, 128 a list of
 * RangeRecord items and 256 a HeaderRecord. read and write take the bits in that order. The item
 * list and the header are framed with unsigned short byte lengths, so each nested record is parsed
 * from its own buffer and cannot shift what follows. setKind does not touch the flag word, so a
 * new kind is written only if bit 64 is already set.
 */
package app.table;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TableRecord implements StreamSerializable {

    /**
     * A short read under bit 8; it is separate from the item list's own count in the stream.
     */
    private short count;
    private byte kind;
    private short rowOffset;
    private boolean locked;
    /**
     * Elements may be null; a null element is written as length 0 and read back as null.
     */
    private RangeRecord[] items;
    private int flags;
    private int startTime;
    private HeaderRecord header;
    private int total;
    private short columnOffset;

    public final short getCount() {
        return this.count;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        boolean headerPresent = true;
        // Example: flags 0x188 (bits 8, 128 and 256) reads a short count, then the item list, then
        // the header block.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.columnOffset = input.readShort();
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.rowOffset = input.readShort();
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.startTime = input.readInt();
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.count = input.readShort();
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.total = input.readInt();
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            this.locked = input.readBoolean();
        }

        if((this.flags & 64) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // One signed byte, so kind lies in -128 to 127.
            this.kind = input.readByte();
        }

        if((this.flags & 128) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // Reset so a count of zero or below leaves items null.
            this.items = null;
            // A signed short; zero or a negative value allocates nothing.
            short itemCount = input.readShort();
            if(itemCount > 0) {
                this.items = new RangeRecord[itemCount];
                int index = 0;
                while(index < itemCount) {
                    // each item is stored as a length-prefixed block of bytes
                    int length = input.readUnsignedShort();
                    if(length > 0) {
                        byte[] buffer = new byte[length];
                        // readFully blocks until the whole buffer has been filled.
                        input.readFully(buffer);
                        ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                        DataInputStream itemInput = new DataInputStream(bufferInput);
                        // Each RangeRecord reads its own flag word and parts from this buffer
                        // alone.
                        this.items[index] = new RangeRecord();
                        this.items[index].read(itemInput);
                        itemInput.close();
                        bufferInput.close();
                    }

                    ++index;
                }
            }
        }

        if((this.flags & 256) == 0) {
            headerPresent = false;
        }

        if(headerPresent) {
            // Framed like each item; length 0 leaves header as it was.
            int length = input.readUnsignedShort();
            if(length > 0) {
                byte[] buffer = new byte[length];
                input.readFully(buffer);
                ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                DataInputStream headerInput = new DataInputStream(bufferInput);
                this.header = new HeaderRecord();
                this.header.read(headerInput);
                headerInput.close();
                bufferInput.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int present;
        // Not recomputed from the fields; write emits exactly the parts whose bits are in the
        // stored word.
        output.writeInt(this.flags);
        int headerPresent = 1;
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.columnOffset);
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.rowOffset);
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.startTime);
        }

        if((this.flags & 8) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeShort(this.count);
        }

        if((this.flags & 16) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeInt(this.total);
        }

        if((this.flags & 32) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeBoolean(this.locked);
        }

        if((this.flags & 64) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeByte(this.kind);
        }

        if((this.flags & 128) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            int itemCount;
            // A null list with bit 128 set still writes count 0, so the header, if any, lands
            // where read expects it.
            if(this.items == null) {
                itemCount = 0;
            }
            else {
                itemCount = this.items.length;
            }

            output.writeShort(itemCount);
            int index;
            for(index = 0; index < itemCount; ++index) {
                if(this.items[index] == null) {
                    output.writeShort(0);
                }
                else {
                    ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                    DataOutputStream itemOutput = new DataOutputStream(bufferOutput);
                    this.items[index].write(itemOutput);
                    // RangeRecord output is collected in memory so its length can be written
                    // first.
                    byte[] bytes = bufferOutput.toByteArray();
                    itemOutput.close();
                    bufferOutput.close();
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }
            }
        }

        if((this.flags & 256) == 0) {
            headerPresent = 0;
        }

        if(headerPresent != 0) {
            if(this.header == null) {
                // Zero length for a null header, matching the zero-length skip in read.
                output.writeShort(0);
            }
            else {
                ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                DataOutputStream headerOutput = new DataOutputStream(bufferOutput);
                this.header.write(headerOutput);
                byte[] bytes = bufferOutput.toByteArray();
                headerOutput.close();
                bufferOutput.close();
                output.writeShort(bytes.length);
                output.write(bytes);
            }
        }
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final byte getKind() {
        return this.kind;
    }

    /**
     * Does not set bit 64; hasKind keeps whatever the last read gave.
     */
    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final int getTotal() {
        return this.total;
    }

    public final RangeRecord[] getItems() {
        return this.items;
    }

    public final short getColumnOffset() {
        return this.columnOffset;
    }

    public final short getRowOffset() {
        return this.rowOffset;
    }

    public final boolean hasTotal() {
        return (this.flags & 16) != 0;
    }

    public final boolean hasCount() {
        return (this.flags & 8) != 0;
    }

    /**
     * True only when the stream carried the list; items may still be null if its count was zero or
     * below.
     */
    public final boolean hasItems() {
        return (this.flags & 128) != 0;
    }

    public final boolean hasKind() {
        return (this.flags & 64) != 0;
    }

    public final boolean hasColumnOffset() {
        return (this.flags & 1) != 0;
    }

    public final boolean hasStartTime() {
        return (this.flags & 4) != 0;
    }

    public final boolean hasRowOffset() {
        return (this.flags & 2) != 0;
    }

    /**
     * Flags starts at 0, so a new record writes just its four-byte flag word until a read sets
     * bits.
     */
    public TableRecord() {
        super();
        this.columnOffset = 0;
        this.rowOffset = 0;
        this.startTime = 0;
        this.count = 0;
        this.total = 0;
        this.locked = false;
        this.kind = 0;
        this.items = null;
        this.header = null;
    }
}
