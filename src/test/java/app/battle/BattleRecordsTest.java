/*
 * Checks that four serialized records read and write through Message2 bodies. Each test builds
 * big-endian bytes with DataOutputStream, reads them into a record, and writes the record back to
 * compare the bytes. Every record starts with an int mask, and only the fields whose bits are set
 * appear on the stream, in the order of their bits from the lowest up. Lists are a short count
 * followed by entries that each carry a short length prefix, and a length of 0 stands for a null
 * entry. Reads fill the instance they are given, so fields whose bits are clear keep their old
 * values.
 */
package app.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.io.serial.StreamSerializable;
import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class BattleRecordsTest {
    /**
     * Lets a lambda write a body while throwing IOException, which a plain Consumer could not do.
     */
    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * DataOutputStream does not buffer, so toByteArray already holds everything the body wrote.
     */
    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** Reads the record from a reply body as the client does. */
    static <T extends StreamSerializable> T read(byte[] body, T record) {
        // The message id is 1 here and in write. The record passed in is filled and returned, so a
        // record that already holds data can be read into again.
        new Message2((short) 1, body).read(record);
        return record;
    }

    /** Writes the record into a message body as the stand-in does. */
    static byte[] write(StreamSerializable record) {
        // The returned body holds only the record's bytes, so it can be compared byte for byte
        // with a body built by hand.
        Message2 message = Message2.create((short) 1);
        message.write(record);
        return message.getBody();
    }

    /**
     * Sets all 12 low mask bits (0xFFF), so each of the 12 fields follows in order: rank 3, name
     * "me", the round, "foe", a byte of 2, the streak, then four numbers and the two colour bytes
     * 0 and 1.
     */
    static void battleResult(DataOutputStream out, int round, int winStreak) throws IOException {
        out.writeInt(0xFFF);
        out.writeInt(3);
        out.writeUTF("me");
        out.writeInt(round);
        out.writeUTF("foe");
        out.writeByte(2);
        out.writeByte(winStreak);
        out.writeShort(40);
        out.writeInt(500);
        out.writeByte(4);
        out.writeShort(60);
        out.writeByte(0);
        out.writeByte(1);
    }

    @Test
    public void battleResultReadsEveryFlaggedFieldAndWritesTheSameBytes() throws IOException {
        byte[] body = bytes(out -> battleResult(out, 9, 7));

        BattleResult result = read(body, new BattleResult());

        assertEquals(3, result.getRank());
        assertEquals(9, result.getRound());
        // The writer rebuilds the same mask and field order, so the round trip reproduces the
        // bytes exactly.
        assertArrayEquals(body, write(result));
        assertEquals(3, read(write(result), new BattleResult()).getRank());
    }

    @Test
    public void battleResultFieldsWithClearBitsAreNotOnTheStream() throws IOException {
        byte[] body = bytes(out -> {
            // Mask 4 sets only the third bit, the round, so the single int that follows is read as
            // the round.
            out.writeInt(4);
            out.writeInt(12);
        });

        BattleResult result = read(body, new BattleResult());

        assertEquals(12, result.getRound());
        // Rank's bit is clear, so it keeps the default of a new record.
        assertEquals(0, result.getRank());
        // The written mask is still 4 with one int after it, so the writer keeps the mask it read
        // instead of flagging every field.
        assertArrayEquals(body, write(result));
    }

    @Test
    public void battleResultTextColoursTheNamesAndStreaks() throws IOException {
        String text = read(bytes(out -> battleResult(out, 9, 7)), new BattleResult()).toString();

        // nameColor 0 colours the player name; opponentColor 1 with a streak above 1 takes the
        // alternate palette; a streak of 7 prints in the third colour, a combo of 2 in the second.
        assertTrue(text, text.startsWith("@{#FFff4200}me@{#FFFFFFFF}"));
        assertTrue(text, text.contains("@{#FF9df7ff}foe@{#FFFFFFFF}"));
        assertTrue(text, text.contains("@{#FFff00c0}7"));
        assertTrue(text, text.contains("@{#FF00ccff}2"));
    }

    @Test
    public void battleResultWithoutPlayerNamePrintsNull() throws IOException {
        // With mask 0 no name is read, and concatenating the null name prints "null" in the name
        // colour.
        String text = read(bytes(out -> out.writeInt(0)), new BattleResult()).toString();

        assertTrue(text, text.startsWith("@{#FFff4200}null@{#FFFFFFFF}"));
    }

    @Test
    public void battleLogKeepsNullSlotsAndWritesTheSameBytes() throws IOException {
        byte[] record = bytes(out -> battleResult(out, 5, 1));
        byte[] body = bytes(out -> {
            // Mask 1, a count of 2, then one length-prefixed battle result and a length of 0 for
            // the second slot.
            out.writeInt(1);
            out.writeShort(2);
            out.writeShort(record.length);
            out.write(record);
            out.writeShort(0);
        });

        BattleLog log = read(body, new BattleLog());

        assertEquals(2, log.getBattles().length);
        assertEquals(5, log.getBattles()[0].getRound());
        assertNull(log.getBattles()[1]);
        // The null slot goes back out as length 0, so the bytes match.
        assertArrayEquals(body, write(log));
    }

    @Test
    public void battleLogWithCountZeroOrLessReadsBackAsNull() throws IOException {
        assertNull(read(bytes(out -> {
            out.writeInt(1);
            out.writeShort(0);
        }), new BattleLog()).getBattles());
        assertNull(read(bytes(out -> {
            out.writeInt(1);
            out.writeShort(-3);
        }), new BattleLog()).getBattles());
        // A null list goes out as count 0.
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0}, write(read(new byte[] {0, 0, 0, 1, 0, 0}, new BattleLog())));
    }

    static byte[] annotation(int id) throws IOException {
        return bytes(out -> {
            // A long of 1 followed by the id: the body of the record behind getItems and
            // getDetail.
            out.writeLong(1L);
            out.writeInt(id);
        });
    }

    @Test
    public void itemBundleReadsItsListsAndWritesTheSameBytes() throws IOException {
        byte[] item = annotation(77);
        byte[] body = bytes(out -> {
            // Mask 0xF flags four fields. They are the version 2, an items list of two (one entry,
            // then a null slot), an extras list of count 0 that reads back as null, and a count of
            // 3 followed by the shorts 10, 20 and 30.
            out.writeInt(0xF);
            out.writeInt(2);
            out.writeShort(2);
            out.writeShort(item.length);
            out.write(item);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(3);
            out.writeShort(10);
            out.writeShort(20);
            out.writeShort(30);
        });

        ItemBundle bundle = read(body, new ItemBundle());

        assertEquals(2, bundle.getVersion());
        assertEquals(77, bundle.getItems()[0].getId());
        assertNull(bundle.getItems()[1]);
        assertNull(bundle.getExtras());
        assertArrayEquals(body, write(bundle));
    }

    @Test
    public void itemBundleWithoutItsBitsHasNoLists() throws IOException {
        byte[] body = bytes(out -> {
            // Mask 1 carries only the version 8, so every list stays null and nothing follows it
            // on the write.
            out.writeInt(1);
            out.writeInt(8);
        });

        ItemBundle bundle = read(body, new ItemBundle());

        assertEquals(8, bundle.getVersion());
        assertNull(bundle.getItems());
        assertArrayEquals(body, write(bundle));
    }

    @Test
    public void itemEntryRoundTripAndAZeroLengthDetailKeepsTheOldOne() throws IOException {
        byte[] detail = annotation(5);
        byte[] body = bytes(out -> {
            // Mask 3 carries the level byte 4 and the detail with its length prefix.
            out.writeInt(3);
            out.writeByte(4);
            out.writeShort(detail.length);
            out.write(detail);
        });

        ItemEntry entry = read(body, new ItemEntry());

        assertEquals(4, entry.getLevel());
        assertEquals(5, entry.getDetail().getId());
        assertArrayEquals(body, write(entry));

        read(bytes(out -> {
            // Mask 2 flags only the detail with a length of 0. A zero length does not replace the
            // detail already held, so the entry keeps id 5.
            out.writeInt(2);
            out.writeShort(0);
        }), entry);
        assertNotNull(entry.getDetail());
        assertEquals(5, entry.getDetail().getId());
    }

    @Test
    public void playerStateWritesOnlyTheFlaggedFields() throws IOException {
        PlayerState state = new PlayerState();
        state.setLevel((byte) 30);
        state.setStamina((byte) 9);
        state.setGold(1000);
        state.setExp(250);
        state.setOnline(true);
        state.setStatus((byte) 2);
        state.setVip(true);
        // Setters do not set mask bits, so addFlag decides what is written. The added bits leave
        // out 16, which is why gold never reaches the stream.
        state.addFlag(1 | 2 | 32 | 64 | 128 | 256);

        PlayerState back = read(write(state), new PlayerState());

        assertEquals(30, back.getLevel());
        assertEquals(9, back.getStamina());
        assertEquals(250, back.getExp());
        assertTrue(back.isOnline());
        assertEquals(2, back.getStatus());
        assertTrue(back.isVip());
        // setGold without addFlag(16) is lost on the write.
        assertEquals(0, back.getGold());
        // The read copies the mask, so writing the copy gives the same bytes as the source.
        assertArrayEquals(write(state), write(back));
    }

    @Test
    public void playerStateReadKeepsFieldsWhoseBitsAreClear() throws IOException {
        PlayerState state = new PlayerState();
        state.setGold(70);
        state.setLevel((byte) 3);

        read(bytes(out -> {
            out.writeInt(1);
            // Mask 1 flags only the level, so gold and vip keep what the instance held; 200 as a
            // signed byte is 200 - 256 = -56.
            out.writeByte(200);
        }), state);

        // The byte is signed: 200 reads back negative.
        assertEquals(-56, state.getLevel());
        assertEquals(70, state.getGold());
        assertFalse(state.isVip());
    }
}
