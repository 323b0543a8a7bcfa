package model.bag;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's trade-river counts that TradeWindow shows (from BagHolder.INSTANCE.getBag()): the
 * three counters and, while one runs, each of the three countdowns (ms), and a message still to be
 * shown in the feed; and the buy checks of the item tooltip (BagHolder.INSTANCE.getSession()): a buy
 * is refused while count is above 0 (one is under way) or capacity is 0 (none left). It comes with
 * the river's update (13316). Wire: int mask; bit 1 long coins, 2 long gems, 4 long keys, 8 int
 * firstCount, 16 int secondCount, 32 int thirdCount, 64 UTF pendingMessage, 128 int count, 256 int
 * capacity.
 */
public final class ItemBag implements StreamSerializable {
    /**
     * The mask is kept as read, so write sends back exactly the fields that arrived. No setter
     * changes it.
     */
    private int mask;
    private long coins;
    private long gems;
    private long keys;
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private String pendingMessage;
    private int count;
    private int capacity;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields follow in bit order from 1 to 256. A field whose bit is clear keeps its previous
        // value, so one object can take partial updates. A mask of 0x81 reads coins then count: 4
        // + 8 + 4 = 16 bytes.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            coins = in.readLong();
        }
        if ((mask & 0x2) != 0) {
            gems = in.readLong();
        }
        if ((mask & 0x4) != 0) {
            keys = in.readLong();
        }
        if ((mask & 0x8) != 0) {
            firstCount = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            secondCount = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            thirdCount = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            // readUTF takes a 2-byte length and then modified UTF-8.
            pendingMessage = in.readUTF();
        }
        if ((mask & 0x80) != 0) {
            count = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            capacity = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // This must mirror read, with the same bits in the same order, or the reader takes shifted
        // fields.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeLong(coins);
        }
        if ((mask & 0x2) != 0) {
            out.writeLong(gems);
        }
        if ((mask & 0x4) != 0) {
            out.writeLong(keys);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(firstCount);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(secondCount);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(thirdCount);
        }
        if ((mask & 0x40) != 0) {
            // writeUTF throws on a null message, so bit 64 requires pendingMessage to be set.
            out.writeUTF(pendingMessage);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(count);
        }
        if ((mask & 0x100) != 0) {
            out.writeInt(capacity);
        }
    }

    public final long getCoins() {
        return coins;
    }

    public final long getGems() {
        return gems;
    }

    public final long getKeys() {
        return keys;
    }

    public final int getFirstCount() {
        return firstCount;
    }

    /**
     * This changes only the value. The mask is untouched, so if bit 8 is clear the new count is
     * not written.
     */
    public final void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public final int getSecondCount() {
        return secondCount;
    }

    /**
     * As with setFirstCount, the count is written only when bit 16 is set.
     */
    public final void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public final int getThirdCount() {
        return thirdCount;
    }

    public final String getPendingMessage() {
        return pendingMessage;
    }

    public final int getCount() {
        return count;
    }

    public final int getCapacity() {
        return capacity;
    }

    /**
     * The capacity is written only when bit 256 is set.
     */
    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
