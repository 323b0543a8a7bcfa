/*
 * Checks PageIndex's reading and writing through Message2 with id 1. Bodies are built with
 * DataOutputStream in big-endian order, read into a fresh PageIndex and written back, and the
 * output is compared byte for byte. The leading int is a mask: bit 1 brings the level short, bit 2
 * the id list and bit 4 the entry list. For example, 7 carries all three, 6 the two lists and 1
 * only the level.
 */
package app.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class PageIndexTest {
    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static PageIndex read(byte[] body) {
        PageIndex index = new PageIndex();
        // The body is wrapped as a message with id 1 and read into the index; the id plays no part
        // in the checks.
        new Message2((short) 1, body).read(index);
        return index;
    }

    static byte[] write(PageIndex index) {
        Message2 message = Message2.create((short) 1);
        message.write(index);
        return message.getBody();
    }

    @Test
    public void levelIdsAndEntriesRoundTrip() throws IOException {
        byte[] body = bytes(out -> {
            out.writeInt(7);
            out.writeShort(12);
            // The id list: a count of 2, then the ids 101 and 102.
            out.writeShort(2);
            out.writeShort(101);
            out.writeShort(102);
            // The entry list, count 2: the first entry's zero-length prefix reads as null, and the
            // second's length 4 is followed by a four-byte int.
            out.writeShort(2);
            out.writeShort(0);
            out.writeShort(4);
            out.writeInt(0);
        });

        PageIndex index = read(body);

        assertEquals(12, index.getLevel());
        assertArrayEquals(new short[] {101, 102}, index.getIds());
        assertTrue(index.hasIds());
        assertTrue(index.hasEntries());
        assertEquals(2, index.getEntries().length);
        assertNull(index.getEntries()[0]);
        assertNotNull(index.getEntries()[1]);
        assertArrayEquals(body, write(index));
    }

    @Test
    public void countsOfZeroOrLessReadBackAsNull() throws IOException {
        PageIndex index = read(bytes(out -> {
            out.writeInt(6);
            out.writeShort(0);
            // A count of 0 for ids and -1 for entries leaves both lists null, while hasIds still
            // holds because bit 2 is in the mask.
            out.writeShort(-1);
        }));

        assertTrue(index.hasIds());
        assertNull(index.getIds());
        assertNull(index.getEntries());
        // Null lists go out as count 0.
        assertArrayEquals(new byte[] {0, 0, 0, 6, 0, 0, 0, 0}, write(index));
    }

    @Test
    public void onlyTheLevelBit() throws IOException {
        byte[] body = bytes(out -> {
            out.writeInt(1);
            out.writeShort(3);
        });

        PageIndex index = read(body);

        assertEquals(3, index.getLevel());
        assertFalse(index.hasIds());
        assertFalse(index.hasEntries());
        assertArrayEquals(body, write(index));
    }
}
