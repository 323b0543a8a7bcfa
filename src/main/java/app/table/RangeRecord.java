/*
 * Decodes and encodes a range made of a start and an end Annotation, an inclusive flag and an int
 * step, each present only when its bit in a leading 32-bit flag word is set (1 start, 2 end, 4
 * inclusive, 8 step). Both annotations are framed as an unsigned short length plus bytes, so each
 * is parsed from its own buffer. A caller that changes step must also set bit 8, through
 * markStepSet or flush, or write leaves the step out; clearFlags and rewind drop every part.
 */
package app.table;

import app.index.Annotation;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RangeRecord implements StreamSerializable {

    private Annotation start;
    private Annotation end;
    private int step;
    private int flags;
    private boolean inclusive;

    public final Annotation getEnd() {
        return this.end;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        int present;
        boolean stepPresent = true;
        // Example: flags 0x09 reads the start block and then a four-byte step; end and inclusive
        // stay as they were.
        this.flags = input.readInt();
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // the start annotation is stored as a length-prefixed block of bytes
            int length = input.readUnsignedShort();
            if(length > 0) {
                byte[] buffer = new byte[length];
                // readFully() reads the whole block, so start is decoded intact and end stays
                // aligned.
                input.readFully(buffer);
                ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                DataInputStream startInput = new DataInputStream(bufferInput);
                this.start = new Annotation();
                this.start.read(startInput);
                startInput.close();
                bufferInput.close();
            }
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // Same framing as start; a zero length leaves end unchanged.
            int length = input.readUnsignedShort();
            if(length > 0) {
                byte[] buffer = new byte[length];
                input.readFully(buffer);
                ByteArrayInputStream bufferInput = new ByteArrayInputStream(buffer);
                DataInputStream endInput = new DataInputStream(bufferInput);
                this.end = new Annotation();
                this.end.read(endInput);
                endInput.close();
                bufferInput.close();
            }
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // One byte; any nonzero value reads as true.
            this.inclusive = input.readBoolean();
        }

        if((this.flags & 8) == 0) {
            stepPresent = false;
        }

        if(stepPresent) {
            // Read last, so it relies on start and end having consumed exactly their framed
            // lengths.
            this.step = input.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int present;
        int stepPresent = 1;
        output.writeInt(this.flags);
        if((this.flags & 1) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            // With bit 1 set, a null start is still given a zero length so the reader stays in
            // step.
            if(this.start == null) {
                output.writeShort(0);
            }
            else {
                ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                DataOutputStream startOutput = new DataOutputStream(bufferOutput);
                this.start.write(startOutput);
                byte[] bytes = bufferOutput.toByteArray();
                startOutput.close();
                bufferOutput.close();
                output.writeShort(bytes.length);
                output.write(bytes);
            }
        }

        if((this.flags & 2) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            if(this.end == null) {
                output.writeShort(0);
            }
            else {
                ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
                DataOutputStream endOutput = new DataOutputStream(bufferOutput);
                this.end.write(endOutput);
                byte[] bytes = bufferOutput.toByteArray();
                endOutput.close();
                bufferOutput.close();
                output.writeShort(bytes.length);
                output.write(bytes);
            }
        }

        if((this.flags & 4) != 0) {
            present = 1;
        }
        else {
            present = 0;
        }

        if(present != 0) {
            output.writeBoolean(this.inclusive);
        }

        if((this.flags & 8) == 0) {
            stepPresent = 0;
        }

        // Bit 8 is the only bit this class can set itself, through markStepSet.
        if(stepPresent != 0) {
            output.writeInt(this.step);
        }
    }

    public final boolean isInclusive() {
        return this.inclusive;
    }

    public final Annotation getStart() {
        return this.start;
    }

    public final int getStep() {
        return this.step;
    }

    /**
     * Returns the same value as getStep.
     */
    public final int getValue() { return getStep(); }

    /**
     * Leaves the flag word alone; without bit 8, write skips the new value.
     */
    public final void setStep(int step) {
        this.step = step;
    }

    /**
     * Afterwards write emits only the flag word 0 until bits are set again.
     */
    public final void clearFlags() {
        this.flags = 0;
    }

    /**
     * Same effect as clearFlags.
     */
    public final void rewind() { clearFlags(); }

    public final void markStepSet() {
        this.flags |= 8;
    }

    /**
     * Same effect as markStepSet; it writes nothing to any stream.
     */
    public final void flush() { markStepSet(); }

    public RangeRecord() {
        super();
        this.start = null;
        this.end = null;
        this.inclusive = false;
        this.step = 0;
    }
}
