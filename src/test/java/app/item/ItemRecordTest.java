/*
 * Checks ItemRecord's mask-driven reading and writing through Message2 with id 1. Bodies built
 * with DataOutputStream are read into a record, which read fills and returns so a record can be
 * read twice, then written back and compared. The mask bits bring, in order, revision int (1),
 * title UTF (2), size int (4), label UTF (8), a length-prefixed detail (16), priority short (32)
 * and enabled boolean (64). Writing follows the record's flags rather than which fields hold
 * values.
 */
package app.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ItemRecordTest {
    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * Reads into the caller's record instead of a new one, so a second read can be checked against
     * what the first left behind.
     */
    static ItemRecord read(byte[] body, ItemRecord record) {
        new Message2((short) 1, body).read(record);
        return record;
    }

    static byte[] write(ItemRecord record) {
        Message2 message = Message2.create((short) 1);
        message.write(record);
        return message.getBody();
    }

    @Test
    public void everyFieldRoundTrips() throws IOException {
        // The detail's own mask 3 brings its index byte (6) and its count int (40).
        byte[] detail = bytes(out -> {
            out.writeInt(3);
            out.writeByte(6);
            out.writeInt(40);
        });
        byte[] body = bytes(out -> {
            // 0x7F sets all seven field bits, so every field follows in bit order.
            out.writeInt(0x7F);
            out.writeInt(2);
            out.writeUTF("t");
            out.writeInt(16);
            out.writeUTF("l");
            // The detail goes in as a short byte length followed by its bytes.
            out.writeShort(detail.length);
            out.write(detail);
            out.writeShort(-5);
            out.writeBoolean(true);
        });

        ItemRecord record = read(body, new ItemRecord());

        assertEquals(2, record.getRevision());
        assertEquals("t", record.getTitle());
        assertEquals(16, record.getSize());
        assertEquals("l", record.getLabel());
        assertEquals(6, record.getDetail().getIndex());
        assertEquals(40, record.getDetail().getCount());
        assertEquals(-5, record.getPriority());
        assertTrue(record.isEnabled());
        assertTrue(record.hasEnabled());
        // Writing with every flag set rebuilds the input byte for byte.
        assertArrayEquals(body, write(record));
    }

    @Test
    public void maskFiveCarriesRevisionThenSize() throws IOException {
        byte[] body = bytes(out -> {
            // 0x05 is bits 1 and 4: revision 7, then size 9, with no bytes for the fields in
            // between.
            out.writeInt(0x05);
            out.writeInt(7);
            out.writeInt(9);
        });

        ItemRecord record = read(body, new ItemRecord());

        assertEquals(7, record.getRevision());
        assertEquals(9, record.getSize());
        assertNull(record.getTitle());
        assertNull(record.getDetail());
        assertFalse(record.hasEnabled());
        assertArrayEquals(body, write(record));
    }

    @Test
    public void flagsDecideWhatIsWritten() throws IOException {
        ItemRecord record = read(bytes(out -> {
            out.writeInt(0x05);
            out.writeInt(7);
            out.writeInt(9);
        }), new ItemRecord());

        // With no flags, the output is just the zero mask.
        record.resetFlags();
        assertArrayEquals(new byte[] {0, 0, 0, 0}, write(record));

        record.markSizeSet();
        // Flagging size brings back mask 4 and the size 9 kept in the record.
        assertArrayEquals(new byte[] {0, 0, 0, 4, 0, 0, 0, 9}, write(record));

        // enabled is set but not flagged: it stays off the stream.
        record.setEnabled(true);
        assertArrayEquals(new byte[] {0, 0, 0, 4, 0, 0, 0, 9}, write(record));
    }

    @Test
    public void aZeroLengthDetailKeepsTheOldOne() throws IOException {
        ItemRecord record = read(bytes(out -> {
            // Detail length 7 = int mask 1 + index byte 3 + the trailing short.
            out.writeInt(0x10);
            out.writeShort(7);
            out.writeInt(1);
            out.writeByte(3);
            out.writeShort(0);
        }), new ItemRecord());

        // A second read into the same record with a zero-length detail leaves the earlier index of
        // 3 in place.
        read(bytes(out -> {
            out.writeInt(0x10);
            out.writeShort(0);
        }), record);

        assertEquals(3, record.getDetail().getIndex());
    }
}
