/*
 * Wraps the player's Card array behind bit 1 of the mask. On read, Records is given an array
 * factory and the Card constructor to build the elements. On write, the array goes back through
 * Records. With the bit clear, cards stays null on a fresh instance, so callers of getCards must
 * allow for null.
 */
package model.item;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's items (cards). Wire: int mask; bit 1 cards (Card array).
 */
public final class ItemListPacket implements StreamSerializable {
    private int mask;
    private Card[] cards;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            cards = Records.readArray(in, Card[]::new, Card::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, cards);
        }
    }

    public final Card[] getCards() {
        return cards;
    }
}
