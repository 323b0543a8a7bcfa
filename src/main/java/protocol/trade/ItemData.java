/*
 * Encodes one river item as a 32-bit mask followed by up to twelve optional fields, read and
 * written in rising bit order so both directions stay aligned. The list and update replies fill
 * whichever fields their mask names. Outgoing requests are built through the setters: setKind,
 * setAmount and setId store a value and raise its bit, while setType overwrites the whole mask.
 * setStock and setRemaining change only the value, so write sends them only when their bit is
 * already set.
 */
package protocol.trade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One floating item of the trade river (13314 list, 13316 update, 13318 single reply), its buy
 * (13317: setId then setType(4) leaves only the id in the mask) and the coin/gem purchase (13322:
 * kind and amount; also imported as model.bag.Item). Wire: int mask; bit 1 byte kind, 2 int amount,
 * 4 int id, 8 UTF name, 16 int price, 32 UTF seller, 64 UTF note, 128 int time, 256 byte grade,
 * 512 byte stock, 1024 int remaining (ms), 2048 byte slot.
 */
public final class ItemData implements StreamSerializable {
    private int mask;
    private byte kind;
    private int amount;
    private int id;
    private String name;
    private int price;
    private String seller;
    private String note;
    private int time;
    private byte grade;
    private byte stock;
    private int remaining;
    private byte slot;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields follow in rising bit order; if read and write ever disagreed on that order, every
        // later field would be decoded from the wrong bytes.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            kind = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            amount = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x8) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x10) != 0) {
            price = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            seller = in.readUTF();
        }
        if ((mask & 0x40) != 0) {
            note = in.readUTF();
        }
        if ((mask & 0x80) != 0) {
            time = in.readInt();
        }
        if ((mask & 0x100) != 0) {
            grade = in.readByte();
        }
        if ((mask & 0x200) != 0) {
            stock = in.readByte();
        }
        if ((mask & 0x400) != 0) {
            remaining = in.readInt();
        }
        if ((mask & 0x800) != 0) {
            slot = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(kind);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(amount);
        }
        if ((mask & 0x4) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x8) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(price);
        }
        if ((mask & 0x20) != 0) {
            Records.writeString(out, seller);
        }
        if ((mask & 0x40) != 0) {
            Records.writeString(out, note);
        }
        if ((mask & 0x80) != 0) {
            out.writeInt(time);
        }
        if ((mask & 0x100) != 0) {
            out.writeByte(grade);
        }
        if ((mask & 0x200) != 0) {
            out.writeByte(stock);
        }
        if ((mask & 0x400) != 0) {
            out.writeInt(remaining);
        }
        if ((mask & 0x800) != 0) {
            out.writeByte(slot);
        }
    }

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
        // Raising the bit here is what makes write include the kind; the purchase request sets
        // kind and amount this way, giving mask 0x1 | 0x2 = 3 on a fresh item.
        mask |= 0x1;
    }

    public final int getAmount() {
        return amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
        mask |= 0x2;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
        mask |= 0x4;
    }

    /** Sets the mask: 4 sends the id alone. */
    public final void setType(int mask) {
        // Replaces every bit, including any raised by earlier setters: setId(7) then setType(4)
        // leaves mask 4, so write emits the int 4 and then the int 7 and nothing else. Calling
        // setType(4) first and setId after gives the same mask.
        this.mask = mask;
    }

    public final String getName() {
        return name;
    }

    public final int getPrice() {
        return price;
    }

    public final String getSeller() {
        return seller;
    }

    public final String getNote() {
        return note;
    }

    public final int getTime() {
        return time;
    }

    /**
     * Widens the byte with sign extension, so a wire byte of 0xFF comes back as -1, not 255.
     */
    public final int getGrade() {
        return grade;
    }

    public final byte getStock() {
        return stock;
    }

    public final void setStock(byte stock) {
        // Leaves the mask as is; on an item read with bit 512 set, a later write sends this new
        // stock.
        this.stock = stock;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public final byte getSlot() {
        return slot;
    }
}
