package model.shop;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The card shop's inventory: card i is shown in shop slot i; bit i of unlocked = upgrade slot i unlocked.
 * Wire: int mask; bit 1 cards (Card array), bit 2 byte unlocked.
 */
public final class ShopInventory implements StreamSerializable {
    private int mask;
    private Card[] cards;
    private byte unlocked;

    /**
     * read sets only the flagged fields; the others keep earlier values, so a reused object can
     * still hold old cards or unlocked bits.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            cards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x2) != 0) {
            unlocked = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, cards);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(unlocked);
        }
    }

    public final Card[] getCards() {
        return cards;
    }

    public final byte getUnlocked() {
        return unlocked;
    }

    /**
     * Also sets bit 2 so that write emits the byte. One byte covers upgrade slots 0 to 7; for
     * example, 0b101 unlocks slots 0 and 2.
     */
    public final void setUnlocked(byte unlocked) {
        this.unlocked = unlocked;
        mask |= 0x2;
    }
}
