/*
 * Decodes a partial update of the player's state. The leading mask int has one bit per field, from
 * 0x1 for level up to 0x800000 for credits, and read and write visit the bits in ascending order,
 * so each present field directly follows the last with no tags between them. Each getter pairs
 * with a has-method that tests the same bit, because an absent field keeps its default or earlier
 * value. Nested records such as UnitUpdate, PlayerState.Guild, Trait, AnnotationOp and UnitInfo go
 * through Records. setGold is the one setter, and it also sets its bit.
 */
package app.index;

import app.index.PlayerState.Guild;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change to the player's state. Wire: int mask, then in bit order (1, 2, 4, ...): int level, int
 * gold, int honor, int money, int stamina, int contribution, UTF title, byte VIP level, byte rank, byte
 * options, treasure slots, bag slots, equip slots, accessory slots (Card arrays, each card at its own
 * index), UnitUpdate array, byte camp, Guild, map cell (short array: row, column, value), Trait,
 * short zhenqi, AnnotationOp, UnitInfo array, settings (byte array), short credits.
 */
public final class PlayerUpdate implements StreamSerializable {
    /**
     * Presence bits: bit k selects the k-th field below, so 0x802 means gold and bagSlots are on
     * the wire and nothing else.
     */
    private int mask;
    private int level;
    private int gold;
    private int honor;
    private int money;
    private int stamina;
    private int contribution;
    private String title;
    private byte vipLevel;
    private byte rank;
    private byte options;
    private Card[] treasureSlots;
    private Card[] bagSlots;
    private Card[] equipSlots;
    private Card[] accessorySlots;
    private UnitUpdate[] unitUpdates;
    private byte camp;
    private Guild guildInfo;
    private short[] mapCell;
    private Trait newTrait;
    private short zhenqi;
    private AnnotationOp unitOp;
    private UnitInfo[] newUnitInfos;
    private byte[] settings;
    private short credits;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask is read first and decides every later read. Bits above 0x800000 select no field
        // here, so nothing is read for them.
        mask = in.readInt();
        // Example: mask 0x11 reads level, then stamina, which is eight bytes in all after the
        // mask.
        if ((mask & 0x1) != 0) {
            level = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            gold = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            honor = in.readInt();
        }
        if ((mask & 0x8) != 0) {
            money = in.readInt();
        }
        if ((mask & 0x10) != 0) {
            stamina = in.readInt();
        }
        if ((mask & 0x20) != 0) {
            contribution = in.readInt();
        }
        // The title is the one text field, read by readUTF as a two-byte length followed by
        // modified UTF-8.
        if ((mask & 0x40) != 0) {
            title = in.readUTF();
        }
        if ((mask & 0x80) != 0) {
            vipLevel = in.readByte();
        }
        if ((mask & 0x100) != 0) {
            rank = in.readByte();
        }
        if ((mask & 0x200) != 0) {
            options = in.readByte();
        }
        // Each array read passes Records the array factory and the element factory; each nested
        // record read passes a fresh instance and keeps what Records returns.
        if ((mask & 0x400) != 0) {
            treasureSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x800) != 0) {
            bagSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x1000) != 0) {
            equipSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x2000) != 0) {
            accessorySlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x4000) != 0) {
            unitUpdates = Records.readArray(in, UnitUpdate[]::new, UnitUpdate::new);
        }
        if ((mask & 0x8000) != 0) {
            camp = in.readByte();
        }
        if ((mask & 0x10000) != 0) {
            // Guild is the nested type of PlayerState.
            guildInfo = Records.readRecord(in, new Guild());
        }
        if ((mask & 0x20000) != 0) {
            mapCell = Records.readShorts(in);
        }
        if ((mask & 0x40000) != 0) {
            newTrait = Records.readRecord(in, new Trait());
        }
        if ((mask & 0x80000) != 0) {
            zhenqi = in.readShort();
        }
        if ((mask & 0x100000) != 0) {
            unitOp = Records.readRecord(in, new AnnotationOp());
        }
        if ((mask & 0x200000) != 0) {
            newUnitInfos = Records.readArray(in, UnitInfo[]::new, UnitInfo::new);
        }
        if ((mask & 0x400000) != 0) {
            settings = Records.readBytes(in);
        }
        if ((mask & 0x800000) != 0) {
            credits = in.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask is written as held, including any bit that has no field here. For each set bit,
        // the field is handed to Records or the stream as it stands, even when it is null.
        out.writeInt(mask);
        // Same bit order as read. Moving any block here without moving its twin in read shifts
        // every later field.
        if ((mask & 0x1) != 0) {
            out.writeInt(level);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(gold);
        }
        if ((mask & 0x4) != 0) {
            out.writeInt(honor);
        }
        if ((mask & 0x8) != 0) {
            out.writeInt(money);
        }
        if ((mask & 0x10) != 0) {
            out.writeInt(stamina);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(contribution);
        }
        if ((mask & 0x40) != 0) {
            Records.writeString(out, title);
        }
        if ((mask & 0x80) != 0) {
            out.writeByte(vipLevel);
        }
        if ((mask & 0x100) != 0) {
            out.writeByte(rank);
        }
        if ((mask & 0x200) != 0) {
            out.writeByte(options);
        }
        if ((mask & 0x400) != 0) {
            Records.writeArray(out, treasureSlots);
        }
        if ((mask & 0x800) != 0) {
            Records.writeArray(out, bagSlots);
        }
        if ((mask & 0x1000) != 0) {
            Records.writeArray(out, equipSlots);
        }
        if ((mask & 0x2000) != 0) {
            Records.writeArray(out, accessorySlots);
        }
        if ((mask & 0x4000) != 0) {
            Records.writeArray(out, unitUpdates);
        }
        if ((mask & 0x8000) != 0) {
            out.writeByte(camp);
        }
        if ((mask & 0x10000) != 0) {
            Records.writeRecord(out, guildInfo);
        }
        if ((mask & 0x20000) != 0) {
            Records.writeShorts(out, mapCell);
        }
        if ((mask & 0x40000) != 0) {
            Records.writeRecord(out, newTrait);
        }
        if ((mask & 0x80000) != 0) {
            out.writeShort(zhenqi);
        }
        if ((mask & 0x100000) != 0) {
            Records.writeRecord(out, unitOp);
        }
        if ((mask & 0x200000) != 0) {
            Records.writeArray(out, newUnitInfos);
        }
        if ((mask & 0x400000) != 0) {
            Records.writeBytes(out, settings);
        }
        if ((mask & 0x800000) != 0) {
            out.writeShort(credits);
        }
    }

    /**
     * Each has-method tests the bit its field's read used. Call it before the getter, since a
     * getter on an absent field returns 0, null or a value left from an earlier read.
     */
    public final boolean hasLevel() {
        return (mask & 0x1) != 0;
    }

    public final int getLevel() {
        return level;
    }

    public final boolean hasGold() {
        return (mask & 0x2) != 0;
    }

    public final int getGold() {
        return gold;
    }

    /**
     * Setting the bit here makes a locally built update carry gold on the next write.
     */
    public final void setGold(int gold) {
        this.gold = gold;
        mask |= 0x2;
    }

    public final boolean hasHonor() {
        return (mask & 0x4) != 0;
    }

    public final int getHonor() {
        return honor;
    }

    public final boolean hasMoney() {
        return (mask & 0x8) != 0;
    }

    public final int getMoney() {
        return money;
    }

    public final boolean hasStamina() {
        return (mask & 0x10) != 0;
    }

    public final int getStamina() {
        return stamina;
    }

    public final boolean hasContribution() {
        return (mask & 0x20) != 0;
    }

    public final int getContribution() {
        return contribution;
    }

    public final boolean hasTitle() {
        return (mask & 0x40) != 0;
    }

    /**
     * Null on a fresh instance when hasTitle is false.
     */
    public final String getTitle() {
        return title;
    }

    public final boolean hasVipLevel() {
        return (mask & 0x80) != 0;
    }

    public final byte getVipLevel() {
        return vipLevel;
    }

    public final boolean hasRank() {
        return (mask & 0x100) != 0;
    }

    public final byte getRank() {
        return rank;
    }

    public final boolean hasOptions() {
        return (mask & 0x200) != 0;
    }

    public final byte getOptions() {
        return options;
    }

    public final boolean hasTreasureSlots() {
        return (mask & 0x400) != 0;
    }

    /**
     * Arrays are returned as held, not copied, so changes a caller makes show up in a later write.
     */
    public final Card[] getTreasureSlots() {
        return treasureSlots;
    }

    public final boolean hasBagSlots() {
        return (mask & 0x800) != 0;
    }

    public final Card[] getBagSlots() {
        return bagSlots;
    }

    public final boolean hasEquipSlots() {
        return (mask & 0x1000) != 0;
    }

    public final Card[] getEquipSlots() {
        return equipSlots;
    }

    public final boolean hasAccessorySlots() {
        return (mask & 0x2000) != 0;
    }

    public final Card[] getAccessorySlots() {
        return accessorySlots;
    }

    public final boolean hasUnitUpdates() {
        return (mask & 0x4000) != 0;
    }

    public final UnitUpdate[] getUnitUpdates() {
        return unitUpdates;
    }

    public final boolean hasCamp() {
        return (mask & 0x8000) != 0;
    }

    public final byte getCamp() {
        return camp;
    }

    public final boolean hasGuildInfo() {
        return (mask & 0x10000) != 0;
    }

    /**
     * Null unless bit 0x10000 was set, on a fresh instance.
     */
    public final Guild getGuildInfo() {
        return guildInfo;
    }

    public final boolean hasMapCell() {
        return (mask & 0x20000) != 0;
    }

    public final short[] getMapCell() {
        return mapCell;
    }

    public final boolean hasNewTrait() {
        return (mask & 0x40000) != 0;
    }

    public final Trait getNewTrait() {
        return newTrait;
    }

    public final boolean hasZhenqi() {
        return (mask & 0x80000) != 0;
    }

    public final short getZhenqi() {
        return zhenqi;
    }

    public final boolean hasUnitOp() {
        return (mask & 0x100000) != 0;
    }

    public final AnnotationOp getUnitOp() {
        return unitOp;
    }

    public final boolean hasNewUnitInfos() {
        return (mask & 0x200000) != 0;
    }

    /**
     * Bit 0x200000 is separate from unitUpdates at bit 0x4000: these are UnitInfo records, those
     * are UnitUpdate records.
     */
    public final UnitInfo[] getNewUnitInfos() {
        return newUnitInfos;
    }

    public final boolean hasSettings() {
        return (mask & 0x400000) != 0;
    }

    /**
     * Raw bytes as received; this class does not decode them.
     */
    public final byte[] getSettings() {
        return settings;
    }

    public final boolean hasCredits() {
        return (mask & 0x800000) != 0;
    }

    /**
     * Credits is the last field in wire order, at bit 0x800000, the highest bit this class reads.
     */
    public final short getCredits() {
        return credits;
    }
}
