/*
 * Checks the BuffSet and BuffUpdate wire records and how BuffRegistry applies them. Message bodies
 * are built by hand with DataOutputStream: each begins with an int whose set bits match the fields
 * that follow, so 0xF comes before four ints and 3 before two. A list body is a flag of 1, a short
 * count and short-length-prefixed elements, while a change body is a flag of 3, an int op and a
 * length-prefixed buff. read() parses a body through Message2 into a record and write() serializes
 * the record back, and the tests compare the registry entries that result.
 */
package app.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.index.Buff;
import app.index.BuffSet;
import app.index.BuffUpdate;
import core.io.serial.StreamSerializable;
import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class BuffRegistryTest {
    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * Runs the body against a stream over an in-memory buffer and returns the bytes written.
     */
    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static <T extends StreamSerializable> T read(byte[] body, T record) {
        new Message2((short) 1, body).read(record);
        return record;
    }

    static byte[] write(StreamSerializable record) {
        Message2 message = Message2.create((short) 1);
        message.write(record);
        return message.getBody();
    }

    /** A buff with id, duration, stacks and value. */
    static byte[] buff(int id, int duration, int stacks, int value) throws IOException {
        return bytes(out -> {
            // All four low bits set, matching the four int fields written after it.
            out.writeInt(0xF);
            out.writeInt(id);
            out.writeInt(duration);
            out.writeInt(stacks);
            out.writeInt(value);
        });
    }

    static byte[] list(byte[]... records) throws IOException {
        return bytes(out -> {
            out.writeInt(1);
            out.writeShort(records.length);
            for (byte[] record : records) {
                out.writeShort(record.length);
                out.write(record);
            }
        });
    }

    static byte[] change(int op, byte[] buff) throws IOException {
        return bytes(out -> {
            out.writeInt(3);
            out.writeInt(op);
            out.writeShort(buff.length);
            out.write(buff);
        });
    }

    @Before
    public void empty() {
        // The registry is a shared singleton, so each test starts from an empty one; replaceAll
        // takes null here.
        BuffRegistry.INSTANCE.replaceAll(null);
    }

    @Test
    public void buffRecordsRoundTrip() throws IOException {
        byte[] set = list(buff(1, 30, 2, 5), buff(2, 10, 1, 8));
        // Op 2 carries a buff with flag 1 and only the id, here 2.
        byte[] update = list(change(0, buff(1, 3, 4, 5)), change(2, bytes(out -> {
            out.writeInt(1);
            out.writeInt(2);
        })));

        // Reading then writing must give back the same bytes, including flags and length prefixes.
        assertArrayEquals(set, write(read(set, new BuffSet())));
        assertArrayEquals(update, write(read(update, new BuffUpdate())));
        // The second change's op reads back as 2.
        assertEquals(2, read(update, new BuffUpdate()).getChanges()[1].getOp());
    }

    @Test
    public void replaceAllKeepsTheBuffsOfTheSet() throws IOException {
        BuffRegistry.INSTANCE.replaceAll(read(list(buff(1, 30, 2, 5), buff(2, 10, 1, 8)), new BuffSet()));

        assertEquals(2, BuffRegistry.INSTANCE.getEntries().size());
        assertEquals(2, BuffRegistry.INSTANCE.getEntries().get(1).getId());

        // A set whose list is empty (count 0 reads back as null) empties the registry.
        BuffRegistry.INSTANCE.replaceAll(read(bytes(out -> {
            // Flag 1 with a count of 0; as the comment above says, such a list reads back as null.
            out.writeInt(1);
            out.writeShort(0);
        }), new BuffSet()));
        assertTrue(BuffRegistry.INSTANCE.getEntries().isEmpty());
    }

    @Test
    public void changesAddModifyAndDelete() throws IOException {
        // The batch below holds an op 1 adding buff 3, an op 0 changing buff 1, an op 2 removing
        // buff 2, and an op 0 for id 42, which is not in the registry and leaves it unchanged.
        BuffRegistry.INSTANCE.replaceAll(read(list(buff(1, 30, 2, 5), buff(2, 10, 1, 8)), new BuffSet()));
        // Modify buff 1 with only its duration present.
        byte[] duration = bytes(out -> {
            // Flag 3 marks only the id and duration as present.
            out.writeInt(3);
            out.writeInt(1);
            out.writeInt(99);
        });

        BuffRegistry.INSTANCE.applyChanges(read(list(
                change(1, buff(3, 7, 1, 1)),
                change(0, duration),
                change(2, buff(2, 0, 0, 0)),
                change(0, buff(42, 1, 1, 1))), new BuffUpdate()));

        assertEquals(2, BuffRegistry.INSTANCE.getEntries().size());
        Buff first = BuffRegistry.INSTANCE.getEntries().get(0);
        assertEquals(1, first.getId());
        // Only the duration changes, from 30 to 99; stacks 2 and value 5 are kept because their
        // fields are absent.
        assertEquals(99, first.getDuration());
        assertEquals(2, first.getStacks());
        assertEquals(5, first.getValue());
        // Buff 2 is removed and buff 3 appended, so the count stays at 2.
        assertEquals(3, BuffRegistry.INSTANCE.getEntries().get(1).getId());
    }

    @Test
    public void aDuplicateAddIsKeptAndModifyHitsTheLastOne() throws IOException {
        BuffRegistry.INSTANCE.replaceAll(read(list(buff(1, 30, 2, 5)), new BuffSet()));

        // Adding id 1 again keeps both entries, and the op 0 modify lands on the later one.
        BuffRegistry.INSTANCE.applyChanges(read(list(
                change(1, buff(1, 10, 1, 1)),
                change(0, buff(1, 50, 6, 7))), new BuffUpdate()));

        assertEquals(2, BuffRegistry.INSTANCE.getEntries().size());
        assertEquals(30, BuffRegistry.INSTANCE.getEntries().get(0).getDuration());
        assertEquals(50, BuffRegistry.INSTANCE.getEntries().get(1).getDuration());
    }

    @Test
    public void anUpdateWithoutChangesLeavesTheBuffs() throws IOException {
        BuffRegistry.INSTANCE.replaceAll(read(list(buff(1, 30, 2, 5)), new BuffSet()));

        // Flag 0 means no change list follows.
        BuffRegistry.INSTANCE.applyChanges(read(bytes(out -> out.writeInt(0)), new BuffUpdate()));

        assertEquals(1, BuffRegistry.INSTANCE.getEntries().size());
        assertTrue(BuffRegistry.INSTANCE.getEntries().get(0).hasValue());
    }
}
