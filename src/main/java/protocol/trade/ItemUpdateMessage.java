/*
 * Decodes the river update as a mask-prefixed record of three nested records: bit 1 the item list,
 * bit 2 the notice feed and bit 4 the player's bag. On read, each is handed to Records together
 * with a fresh instance. The has methods report those bits, so callers can tell a part that was
 * left out from one that was sent empty. setBag is the only setter and raises bit 4 itself.
 */
package protocol.trade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.bag.ItemBag;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The river's update (13316). Wire: int mask; bit 1 ItemListMessage, 2 NoticeList, 4 the player's ItemBag. */
public final class ItemUpdateMessage implements StreamSerializable {
    private int mask;
    private ItemListMessage itemList;
    private NoticeList noticeList;
    private ItemBag bag;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            itemList = Records.readRecord(in, new ItemListMessage());
        }
        if ((mask & 0x2) != 0) {
            noticeList = Records.readRecord(in, new NoticeList());
        }
        if ((mask & 0x4) != 0) {
            bag = Records.readRecord(in, new ItemBag());
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeRecord(out, itemList);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, noticeList);
        }
        if ((mask & 0x4) != 0) {
            Records.writeRecord(out, bag);
        }
    }

    public final boolean hasItemList() {
        return (mask & 0x1) != 0;
    }

    public final ItemListMessage getItemList() {
        return itemList;
    }

    public final boolean hasNotices() {
        return (mask & 0x2) != 0;
    }

    public final NoticeList getNoticeList() {
        return noticeList;
    }

    public final boolean hasBag() {
        return (mask & 0x4) != 0;
    }

    public final ItemBag getBag() {
        return bag;
    }

    public final void setBag(ItemBag bag) {
        this.bag = bag;
        // Because bit 4 is raised here, a write after this call carries the bag whatever the read
        // mask held.
        mask |= 0x4;
    }
}
