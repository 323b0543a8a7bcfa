/*
 * Carries the exchange rows as a mask-led record: bit 1 brings the Equipment items and bit 2 the
 * short prices, read and written in that order. prices[i] belongs to items[i], and either array
 * stays null while its bit is clear.
 */
package app.model;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The exchange rows (16421). Wire: int mask; bit 1 Equipment[] items, 2 short[] prices (the level each
 * row asks, parallel to the items).
 */
public final class ExchangeData implements StreamSerializable {
    private int mask;
    private Equipment[] items;
    /**
     * Signed shorts, so a value above 32767 reads back negative unless masked with 0xFFFF.
     */
    private short[] prices;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            items = Records.readArray(in, Equipment[]::new, Equipment::new);
        }
        if ((mask & 0x2) != 0) {
            prices = Records.readShorts(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeArray(out, items);
        }
        if ((mask & 0x2) != 0) {
            Records.writeShorts(out, prices);
        }
    }

    public final Equipment[] getItems() {
        return items;
    }

    public final short[] getPrices() {
        return prices;
    }
}
