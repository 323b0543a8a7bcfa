/*
 * Holds one chat line as a mask-driven record. read and write both walk the bits in the same
 * order, 0x1 through 0x20, and handle only the fields whose bits are set. On read, fields with
 * clear bits keep whatever they held before, and on write they are left out of the stream.
 * formattedText is never read or written; the client sets it through setFormattedText.
 */
package app.chat;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A chat line. Wire: int mask; bit 1 byte channel, 2 byte vip level, 4 UTF name, 8 int sender id,
 * 16 UTF sender name, 32 UTF text. The formatted text is kept by the client only.
 */
public final class ChatMessage implements StreamSerializable {
    /**
     * Taken from the stream and never changed by a setter, so write sends the same set of fields
     * that the last read brought in. An object that was never read has mask 0 and writes only that
     * int.
     */
    private int mask;
    private byte channel;
    private byte vipLevel;
    private String name;
    private int senderId;
    private String senderName;
    private String text;
    private String formattedText;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The checks below must stay in the same bit order as write; reading one field out of
        // order would shift every field after it.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            channel = in.readByte();
        }
        if ((mask & 0x2) != 0) {
            vipLevel = in.readByte();
        }
        if ((mask & 0x4) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x8) != 0) {
            // The sender id is a 4-byte int, while channel and vipLevel above are single bytes.
            senderId = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            senderName = in.readUTF();
        }
        if ((mask & 0x20) != 0) {
            text = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeByte(channel);
        }
        if ((mask & 0x2) != 0) {
            out.writeByte(vipLevel);
        }
        if ((mask & 0x4) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(senderId);
        }
        if ((mask & 0x10) != 0) {
            Records.writeString(out, senderName);
        }
        if ((mask & 0x20) != 0) {
            Records.writeString(out, text);
        }
    }

    public final byte getChannel() {
        return channel;
    }

    public final byte getVipLevel() {
        return vipLevel;
    }

    public final String getName() {
        return name;
    }

    public final int getSenderId() {
        return senderId;
    }

    public final String getSenderName() {
        return senderName;
    }

    public final String getText() {
        return text;
    }

    /**
     * Null until setFormattedText is called; read does not touch it.
     */
    public final String getFormattedText() {
        return formattedText;
    }

    public final void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }
}
