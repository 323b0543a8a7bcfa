/*
 * Holds the feed lines of the river update as a bare ItemNotice array with no mask; each notice
 * has fixed fields, so every element takes the same wire shape.
 */
package protocol.trade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The notices inside 13316. Wire: an ItemNotice array. */
public final class NoticeList implements StreamSerializable {
    private ItemNotice[] notices;

    @Override
    public final void read(DataInputStream in) throws IOException {
        notices = Records.readArray(in, ItemNotice[]::new, ItemNotice::new);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        Records.writeArray(out, notices);
    }

    public final ItemNotice[] getNotices() {
        return notices;
    }
}
