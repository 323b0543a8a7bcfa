package model.mail;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change to the card shop: new unlocked bits, cards that replace the shop's cards at their index, and
 * rewards (slot i of an upgrade slot, with its reward code; a code of 20 or less indexes into cards).
 * Wire: int mask; bit 1 byte unlocked, bit 2 cards (Card array), bit 4 slots (byte array) and reward
 * codes (short array).
 */
public final class MailUpdatePacket implements StreamSerializable {
    private int mask;
    private byte unlocked;
    private Card[] cards;
    private byte[] slots;
    private short[] rewardCodes;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            unlocked = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            cards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x4) != 0) {
            // Bit 4 covers two arrays back to back, slots then rewardCodes, so both are read or
            // neither. Slot i pairs with code i, and a code of 3 refers to cards[3].
            slots = Records.readBytes(in);
            rewardCodes = Records.readShorts(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(unlocked);
        }
        if ((mask & 0x2) != 0) {
            Records.writeArray(out, cards);
        }
        if ((mask & 0x4) != 0) {
            // Same pairing as read: slots must be written before rewardCodes under the one bit.
            Records.writeBytes(out, slots);
            Records.writeShorts(out, rewardCodes);
        }
    }

    /**
     * Each setter sets its bit so write includes the field. Bits are never cleared, so a field
     * once set stays in the output.
     */
    public final void setUnlocked(byte unlocked) {
        this.unlocked = unlocked;
        mask |= 0x1;
    }

    public final void setCards(Card[] cards) {
        this.cards = cards;
        mask |= 0x2;
    }

    /**
     * Pass arrays of equal length, since slots[i] pairs with rewardCodes[i].
     */
    public final void setRewards(byte[] slots, short[] rewardCodes) {
        this.slots = slots;
        this.rewardCodes = rewardCodes;
        mask |= 0x4;
    }

    /**
     * The has-methods test the bit, not the value: after setCards(null), hasCards is true while
     * getCards returns null.
     */
    public final boolean hasUnlocked() {
        return (mask & 0x1) != 0;
    }

    public final byte getUnlocked() {
        return unlocked;
    }

    public final boolean hasCards() {
        return (mask & 0x2) != 0;
    }

    public final Card[] getCards() {
        return cards;
    }

    public final boolean hasRewards() {
        return (mask & 0x4) != 0;
    }

    public final byte[] getSlots() {
        return slots;
    }

    public final short[] getRewardCodes() {
        return rewardCodes;
    }
}
