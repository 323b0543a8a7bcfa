/*
 * Decodes a partial update to one unit, the element type of PlayerUpdate's unit update array. The
 * leading mask int holds one bit per field, from 0x1 for the unit id to 0x1000000 for the hand
 * direction, and read and write visit the bits in ascending order with nothing between fields.
 * Every field except the unit id has a has-method that tests its bit, because a clear bit leaves
 * the field at its default or earlier value. Nested Card arrays and the Stats record go through
 * Records.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A change to one unit. Wire: int mask, then in bit order (1, 2, 4, ...): int unit id, short level,
 * byte profession, short gender, byte appearance, int max hp, int max mp, byte status, byte astrology,
 * byte bone level, byte awakening, UTF name, byte color, byte camp, int rank, int max exp, attributes
 * (int array), equip slots, accessory slots, bag slots (Card arrays), effect Stats, skills (short
 * array), equip sockets, gem sockets (byte arrays), byte hand direction.
 */
public final class UnitUpdate implements StreamSerializable {
    /**
     * Example: mask 0x23 carries the unit id, level and max hp, which is 4 + 2 + 4 = 10 bytes
     * after the mask.
     */
    private int mask;
    private int unitId;
    private short level;
    private byte profession;
    /**
     * Gender is a short on the wire while the small fields around it are bytes, so its read and
     * write must stay readShort and writeShort.
     */
    private short gender;
    private byte appearance;
    private int maxHp;
    private int maxMp;
    private byte status;
    private byte astrology;
    private byte boneLevel;
    private byte awakening;
    private String name;
    private byte color;
    private byte camp;
    private int rank;
    private int maxExp;
    private int[] attributes;
    /**
     * The three Card arrays come in the order equip, accessory, bag. This differs from
     * PlayerUpdate, where treasure and bag slots come before equip.
     */
    private Card[] equipSlots;
    private Card[] accessorySlots;
    private Card[] bagSlots;
    /**
     * A full Stats record with its own mask deciding whether its values are present; Stats.apply
     * can merge it into an earlier Stats.
     */
    private Stats effectStats;
    private short[] skills;
    private byte[] equipSockets;
    private byte[] gemSockets;
    private byte handDirection;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask decides every later read; bits above 0x1000000 select no field and read
        // nothing.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            unitId = in.readInt();
        }
        if ((mask & 0x2) != 0) {
            level = in.readShort();
        }
        if ((mask & 0x4) != 0) {
            profession = in.readByte();
        }
        if ((mask & 0x8) != 0) {
            gender = in.readShort();
        }
        if ((mask & 0x10) != 0) {
            appearance = in.readByte();
        }
        if ((mask & 0x20) != 0) {
            maxHp = in.readInt();
        }
        if ((mask & 0x40) != 0) {
            maxMp = in.readInt();
        }
        if ((mask & 0x80) != 0) {
            // Status, astrology, bone level and awakening are four single bytes in a row, at bits
            // 0x80 to 0x400.
            status = in.readByte();
        }
        if ((mask & 0x100) != 0) {
            astrology = in.readByte();
        }
        if ((mask & 0x200) != 0) {
            boneLevel = in.readByte();
        }
        if ((mask & 0x400) != 0) {
            awakening = in.readByte();
        }
        if ((mask & 0x800) != 0) {
            // The name uses readUTF: a two-byte length, then modified UTF-8.
            name = in.readUTF();
        }
        if ((mask & 0x1000) != 0) {
            color = in.readByte();
        }
        if ((mask & 0x2000) != 0) {
            camp = in.readByte();
        }
        if ((mask & 0x4000) != 0) {
            rank = in.readInt();
        }
        if ((mask & 0x8000) != 0) {
            maxExp = in.readInt();
        }
        // From bit 0x10000 on, fields are arrays or records decoded through Records and nested
        // read methods, so their byte count is not fixed by this class.
        if ((mask & 0x10000) != 0) {
            attributes = Records.readInts(in);
        }
        if ((mask & 0x20000) != 0) {
            equipSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x40000) != 0) {
            accessorySlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x80000) != 0) {
            bagSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x100000) != 0) {
            // A fresh Stats is passed in, so an earlier effectStats is replaced, not merged;
            // merging is done by Stats.apply.
            effectStats = Records.readRecord(in, new Stats());
        }
        if ((mask & 0x200000) != 0) {
            skills = Records.readShorts(in);
        }
        if ((mask & 0x400000) != 0) {
            equipSockets = Records.readBytes(in);
        }
        if ((mask & 0x800000) != 0) {
            gemSockets = Records.readBytes(in);
        }
        // The hand direction is the last field, at the highest bit this class reads.
        if ((mask & 0x1000000) != 0) {
            handDirection = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask is written as held. Each block below must match its twin in read in bit, order
        // and width, or every later field shifts.
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeInt(unitId);
        }
        if ((mask & 0x2) != 0) {
            out.writeShort(level);
        }
        if ((mask & 0x4) != 0) {
            out.writeByte(profession);
        }
        if ((mask & 0x8) != 0) {
            out.writeShort(gender);
        }
        if ((mask & 0x10) != 0) {
            out.writeByte(appearance);
        }
        if ((mask & 0x20) != 0) {
            out.writeInt(maxHp);
        }
        if ((mask & 0x40) != 0) {
            out.writeInt(maxMp);
        }
        if ((mask & 0x80) != 0) {
            out.writeByte(status);
        }
        if ((mask & 0x100) != 0) {
            out.writeByte(astrology);
        }
        if ((mask & 0x200) != 0) {
            out.writeByte(boneLevel);
        }
        if ((mask & 0x400) != 0) {
            out.writeByte(awakening);
        }
        if ((mask & 0x800) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x1000) != 0) {
            out.writeByte(color);
        }
        if ((mask & 0x2000) != 0) {
            out.writeByte(camp);
        }
        if ((mask & 0x4000) != 0) {
            out.writeInt(rank);
        }
        if ((mask & 0x8000) != 0) {
            out.writeInt(maxExp);
        }
        if ((mask & 0x10000) != 0) {
            // Arrays and records are handed to Records as held; a set bit with a null field passes
            // the null on unchanged.
            Records.writeInts(out, attributes);
        }
        if ((mask & 0x20000) != 0) {
            Records.writeArray(out, equipSlots);
        }
        if ((mask & 0x40000) != 0) {
            Records.writeArray(out, accessorySlots);
        }
        if ((mask & 0x80000) != 0) {
            Records.writeArray(out, bagSlots);
        }
        if ((mask & 0x100000) != 0) {
            Records.writeRecord(out, effectStats);
        }
        if ((mask & 0x200000) != 0) {
            Records.writeShorts(out, skills);
        }
        if ((mask & 0x400000) != 0) {
            Records.writeBytes(out, equipSockets);
        }
        if ((mask & 0x800000) != 0) {
            Records.writeBytes(out, gemSockets);
        }
        if ((mask & 0x1000000) != 0) {
            out.writeByte(handDirection);
        }
    }

    /**
     * No has-method guards this bit, so on a fresh instance a missing id reads back as 0.
     */
    public final int getUnitId() {
        return unitId;
    }

    /**
     * Each has-method tests the bit its field's read used. Check it before the getter, since an
     * absent field reads back as 0, null or an earlier value.
     */
    public final boolean hasLevel() {
        return (mask & 0x2) != 0;
    }

    public final short getLevel() {
        return level;
    }

    public final boolean hasProfession() {
        return (mask & 0x4) != 0;
    }

    public final byte getProfession() {
        return profession;
    }

    public final boolean hasGender() {
        return (mask & 0x8) != 0;
    }

    public final short getGender() {
        return gender;
    }

    public final boolean hasAppearance() {
        return (mask & 0x10) != 0;
    }

    public final byte getAppearance() {
        return appearance;
    }

    public final boolean hasMaxHp() {
        return (mask & 0x20) != 0;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    public final boolean hasMaxMp() {
        return (mask & 0x40) != 0;
    }

    public final int getMaxMp() {
        return maxMp;
    }

    public final boolean hasStatus() {
        return (mask & 0x80) != 0;
    }

    public final byte getStatus() {
        return status;
    }

    public final boolean hasAstrology() {
        return (mask & 0x100) != 0;
    }

    public final byte getAstrology() {
        return astrology;
    }

    public final boolean hasBoneLevel() {
        return (mask & 0x200) != 0;
    }

    public final byte getBoneLevel() {
        return boneLevel;
    }

    public final boolean hasAwakening() {
        return (mask & 0x400) != 0;
    }

    public final byte getAwakening() {
        return awakening;
    }

    public final boolean hasName() {
        return (mask & 0x800) != 0;
    }

    public final String getName() {
        return name;
    }

    public final boolean hasColor() {
        return (mask & 0x1000) != 0;
    }

    public final byte getColor() {
        return color;
    }

    public final boolean hasCamp() {
        return (mask & 0x2000) != 0;
    }

    public final byte getCamp() {
        return camp;
    }

    public final boolean hasRank() {
        return (mask & 0x4000) != 0;
    }

    public final int getRank() {
        return rank;
    }

    public final boolean hasMaxExp() {
        return (mask & 0x8000) != 0;
    }

    public final int getMaxExp() {
        return maxExp;
    }

    public final boolean hasAttributes() {
        return (mask & 0x10000) != 0;
    }

    /**
     * Arrays are returned as held, not copied.
     */
    public final int[] getAttributes() {
        return attributes;
    }

    public final boolean hasEquipSlots() {
        return (mask & 0x20000) != 0;
    }

    public final Card[] getEquipSlots() {
        return equipSlots;
    }

    public final boolean hasAccessorySlots() {
        return (mask & 0x40000) != 0;
    }

    public final Card[] getAccessorySlots() {
        return accessorySlots;
    }

    public final boolean hasBagSlots() {
        return (mask & 0x80000) != 0;
    }

    public final Card[] getBagSlots() {
        return bagSlots;
    }

    public final boolean hasEffectStats() {
        return (mask & 0x100000) != 0;
    }

    /**
     * Null on a fresh instance unless bit 0x100000 was set.
     */
    public final Stats getEffectStats() {
        return effectStats;
    }

    public final boolean hasSkills() {
        return (mask & 0x200000) != 0;
    }

    /**
     * Skill ids as shorts, kept in the order received.
     */
    public final short[] getSkills() {
        return skills;
    }

    public final boolean hasEquipSockets() {
        return (mask & 0x400000) != 0;
    }

    public final byte[] getEquipSockets() {
        return equipSockets;
    }

    public final boolean hasGemSockets() {
        return (mask & 0x800000) != 0;
    }

    /**
     * Equip and gem sockets are separate byte arrays at bits 0x400000 and 0x800000, read in that
     * order.
     */
    public final byte[] getGemSockets() {
        return gemSockets;
    }

    public final boolean hasHandDirection() {
        return (mask & 0x1000000) != 0;
    }

    public final byte getHandDirection() {
        return handDirection;
    }
}
