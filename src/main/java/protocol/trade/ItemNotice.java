package protocol.trade;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One line of the river's feed (in 13316's NoticeList): an item changed hands and took a new id.
 * Wire: int itemId, int newId, UTF ownerName, UTF itemName, byte grade, UTF detail.
 */
public final class ItemNotice implements StreamSerializable {
    private int itemId;
    private int newId;
    private String ownerName;
    private String itemName;
    private byte grade;
    private String detail;

    /**
     * The layout is fixed, with no mask: all six fields are always present. Read and write must
     * keep this exact order.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        itemId = in.readInt();
        newId = in.readInt();
        ownerName = in.readUTF();
        itemName = in.readUTF();
        grade = in.readByte();
        detail = in.readUTF();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(itemId);
        out.writeInt(newId);
        Records.writeString(out, ownerName);
        Records.writeString(out, itemName);
        out.writeByte(grade);
        Records.writeString(out, detail);
    }

    public final int getItemId() {
        return itemId;
    }

    public final int getNewId() {
        return newId;
    }

    public final String getOwnerName() {
        return ownerName;
    }

    public final String getItemName() {
        return itemName;
    }

    /**
     * The signed byte is widened, so wire values 128 to 255 come back as -128 to -1.
     */
    public final int getGrade() {
        return grade;
    }

    public final String getDetail() {
        return detail;
    }
}
