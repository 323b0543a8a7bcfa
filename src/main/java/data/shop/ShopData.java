/*
 * Decodes the activity hub reply and keeps the newest one in a static slot for the hub to read. A
 * listener bound to opcode 8315 in the static initializer builds a fresh ShopData for each reply,
 * lets the message read it, stores it in current and, if the hub panel is showing, steps the panel
 * at once. The initializer runs only when the class is first initialized, so no reply is caught
 * before some code touches ShopData. read and write walk the mask bits in the same order, so the
 * output of one is the input of the other.
 */
package data.shop;

import app.shop2.ShopPanel;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.session.GameSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The activity hub's state (reply 8315 to 8314): which entries can be taken, their subtitles and the
 * chests. The last reply is kept in {@link #current} (and a shown hub shows it). Wire: int mask; bit 1 five booleans (14, 35, 36,
 * 79, 102), bit 2 four strings (shared, 36, 79, 102), bit 4 chest names, subtitles, counts (shorts), a
 * locked boolean and one boolean byte per chest.
 */
public final class ShopData implements StreamSerializable {
    /**
     * Null until the first 8315 reply arrives; each later reply replaces it whole and is never
     * merged into it.
     */
    public static ShopData current;
    /**
     * Kept from the read so that write emits exactly the sections that came in.
     */
    private int mask;
    private boolean buy14, buy35, buy36, buy79, buy102;
    private String sharedSubtitle, subtitle36, subtitle79, subtitle102;
    private String[] chestNames, chestSubtitles;
    private short[] chestCounts;
    private boolean chestLocked;
    private byte[] chestBuy;

    static {
        GameSession.getInstance().bind((short) 8315, new ActionListener() {
            @Override
            public void onAction(Event event) {
                // A fresh instance each time, so sections missing from this reply's mask stay
                // false or null instead of carrying over the previous reply's values.
                ShopData data = new ShopData();
                ((TouchEvent) event).message.read(data);
                // Set before the panel steps, so a step that reads current sees this reply.
                current = data;
                // The hub steps when it opens; one open before the reply shows it now.
                if (ShopPanel.instance.isShowing()) {
                    ShopPanel.instance.onStep();
                }
            }
        });
    }

    public final boolean canBuy14() { return buy14; }
    public final boolean canBuy35() { return buy35; }
    public final boolean canBuy36() { return buy36; }
    public final boolean canBuy79() { return buy79; }
    public final boolean canBuy102() { return buy102; }
    public final String getSharedSubtitle() { return sharedSubtitle; }
    public final String getSubtitle36() { return subtitle36; }
    public final String getSubtitle79() { return subtitle79; }
    public final String getSubtitle102() { return subtitle102; }
    public final String[] getChestNames() { return chestNames; }
    public final String[] getChestSubtitles() { return chestSubtitles; }
    public final short[] getChestCounts() { return chestCounts; }
    public final boolean isChestLocked() { return chestLocked; }

    /**
     * Turns the per-chest bytes into flags, with any nonzero byte counting as true: bytes {0, 1,
     * 2} give {false, true, true}. If bit 4 was never read, chestBuy is null and the result is an
     * empty array rather than null.
     */
    public final boolean[] canBuyChest() {
        boolean[] can = new boolean[chestBuy == null ? 0 : chestBuy.length];
        for (int i = 0; i < can.length; i++) {
            can[i] = chestBuy[i] != 0;
        }
        return can;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        // Example: mask 5 (bits 1 and 4) reads the five booleans, skips the four subtitles and
        // goes on to the chest section.
        if ((mask & 0x1) != 0) {
            buy14 = in.readBoolean();
            buy35 = in.readBoolean();
            buy36 = in.readBoolean();
            buy79 = in.readBoolean();
            buy102 = in.readBoolean();
        }
        if ((mask & 0x2) != 0) {
            sharedSubtitle = in.readUTF();
            subtitle36 = in.readUTF();
            subtitle79 = in.readUTF();
            subtitle102 = in.readUTF();
        }
        if ((mask & 0x4) != 0) {
            chestNames = Records.readStrings(in);
            chestSubtitles = Records.readStrings(in);
            chestCounts = Records.readShorts(in);
            chestLocked = in.readBoolean();
            chestBuy = Records.readBytes(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeBoolean(buy14);
            out.writeBoolean(buy35);
            out.writeBoolean(buy36);
            out.writeBoolean(buy79);
            out.writeBoolean(buy102);
        }
        if ((mask & 0x2) != 0) {
            out.writeUTF(sharedSubtitle);
            out.writeUTF(subtitle36);
            out.writeUTF(subtitle79);
            out.writeUTF(subtitle102);
        }
        if ((mask & 0x4) != 0) {
            Records.writeStrings(out, chestNames);
            Records.writeStrings(out, chestSubtitles);
            Records.writeShorts(out, chestCounts);
            out.writeBoolean(chestLocked);
            Records.writeBytes(out, chestBuy);
        }
    }
}
