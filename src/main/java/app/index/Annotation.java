/*
 * Carries one unit record whose 54 optional fields are present only when their bit in a long mask
 * is set. read consumes the mask and then each flagged field in ascending bit order; write emits
 * the same sequence from the stored mask. The setters change values without touching the mask, so
 * a request is built by calling the setters, then reset() and addFlag() (or the aliases
 * setRequestType and writeInt) to choose what write sends. Array, Card and Stats fields, and
 * written strings, go through Records helpers. The static helpers turn numbers and seconds into
 * display text.
 */
package app.index;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One unit record: a unit or hero of a player, a ranking row, or a request. Wire: long mask, then the
 * flagged fields in bit order (bit n = 1L << n): 0 int id, 1 short level, 2 UTF name, 3 int owner id,
 * 4 byte profession, 5 short gender, 6 byte appearance, 7 int max hp, 8 int max mp, 9 byte status,
 * 10 byte astrology, 11 byte bone level, 12 byte awakening, 13 byte color, 14 byte camp, 15 int rank,
 * 16 int exp, 17 int max exp, 18 attributes (int array), 19 equip slots, 20 accessory slots, 21 bag
 * slots (Card arrays), 22 effect Stats, 23 skills (short array), 24 equip sockets, 25 gem sockets (byte
 * arrays), 26 byte hand direction, 27 short icon id, 28 short sprite id, 29 int portrait id, 30 int type
 * index, 31 UTF description, 32 UTF text, 33 UTF detail, 34 int uid, 35 int tool flags, 36 boolean
 * equippable, 37 cards (Card array, 6 slots), 38-52 int score, score bonus, attack, attack bonus,
 * defense, defense bonus, cost, group, count, base hp, bonus hp, base mp, bonus mp, base speed, bonus
 * speed, 54 int index (bit 53 is unused).
 * Requests set the mask with reset() and addFlag(bit) after the setters (the login writers: name 4,
 * class 16, gender 32).
 */
public final class Annotation implements StreamSerializable {
    /** Type names by getTypeIndex(), for the cn and tw languages; the game's wording is not in the project. */
    public static final String[] CN_TYPES = types("CN_TYPES");
    /**
     * Built by types like CN_TYPES, so both hold eight entries and an index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] TW_TYPES = types("TW_TYPES");
    /**
     * Presence bits, where bit n is 1L << n. read replaces the mask, addFlag ORs into it and reset
     * clears it. A setter alone never changes it.
     */
    private long mask;
    private int id;
    private short level;
    private String name;
    private int ownerId;
    private byte profession;
    private short gender;
    private byte appearance;
    private int maxHp;
    private int maxMp;
    private byte status;
    private byte astrology;
    private byte boneLevel;
    private byte awakening;
    private byte color;
    private byte camp;
    private int rank;
    private int exp;
    private int maxExp;
    private int[] attributes;
    private Card[] equipSlots;
    private Card[] accessorySlots;
    private Card[] bagSlots;
    /**
     * Filled through Records.readRecord into a new Stats only when bit 22 is set. On a new
     * instance it stays null otherwise.
     */
    private Stats effects;
    private short[] skills;
    private byte[] equipSockets;
    private byte[] gemSockets;
    private byte handDirection;
    private short iconId;
    private short spriteId;
    private int portraitId;
    /**
     * Used as an index into CN_TYPES or TW_TYPES, which have entries only for 0 to 7.
     */
    private int typeIndex;
    private String description;
    private String text;
    private String detail;
    private int uid;
    private int toolFlags;
    private boolean equippable;
    /**
     * Bit 37. This is the array that getCardById searches and that getAccessorySlots returns.
     */
    private Card[] cards;
    private int score;
    private int scoreBonus;
    private int attack;
    private int attackBonus;
    private int defense;
    private int defenseBonus;
    private int cost;
    private int group;
    private int count;
    private int baseHp;
    private int bonusHp;
    private int baseMp;
    private int bonusMp;
    private int baseSpeed;
    private int bonusSpeed;
    private int index;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask comes first, as 8 bytes. The fields follow with no tags of their own, so each
        // block here must match its counterpart in write in order and type, or every later field
        // is misread. With mask 0x5 the stream holds int id then UTF name, and level is skipped.
        mask = in.readLong();
        // A field whose bit is clear is not reset, so reading into a reused instance leaves its
        // old value in place.
        if ((mask & 0x1L) != 0) {
            id = in.readInt();
        }
        if ((mask & 0x2L) != 0) {
            // Level travels as a 2-byte signed short, so the largest level the stream can carry is
            // 32767.
            level = in.readShort();
        }
        if ((mask & 0x4L) != 0) {
            // readUTF expects a 2-byte length followed by modified UTF-8 bytes.
            name = in.readUTF();
        }
        if ((mask & 0x8L) != 0) {
            ownerId = in.readInt();
        }
        if ((mask & 0x10L) != 0) {
            profession = in.readByte();
        }
        if ((mask & 0x20L) != 0) {
            gender = in.readShort();
        }
        if ((mask & 0x40L) != 0) {
            appearance = in.readByte();
        }
        if ((mask & 0x80L) != 0) {
            maxHp = in.readInt();
        }
        if ((mask & 0x100L) != 0) {
            maxMp = in.readInt();
        }
        if ((mask & 0x200L) != 0) {
            status = in.readByte();
        }
        if ((mask & 0x400L) != 0) {
            astrology = in.readByte();
        }
        if ((mask & 0x800L) != 0) {
            boneLevel = in.readByte();
        }
        if ((mask & 0x1000L) != 0) {
            awakening = in.readByte();
        }
        if ((mask & 0x2000L) != 0) {
            color = in.readByte();
        }
        if ((mask & 0x4000L) != 0) {
            camp = in.readByte();
        }
        if ((mask & 0x8000L) != 0) {
            rank = in.readInt();
        }
        if ((mask & 0x10000L) != 0) {
            exp = in.readInt();
        }
        if ((mask & 0x20000L) != 0) {
            maxExp = in.readInt();
        }
        if ((mask & 0x40000L) != 0) {
            // Bits 18 to 25 hand the stream to Records helpers, which decide how the arrays and
            // the nested Stats record are laid out.
            attributes = Records.readInts(in);
        }
        if ((mask & 0x80000L) != 0) {
            // The array and element constructors are passed so the helper can create the Card
            // array and each Card itself.
            equipSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x100000L) != 0) {
            accessorySlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x200000L) != 0) {
            bagSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x400000L) != 0) {
            effects = Records.readRecord(in, new Stats());
        }
        if ((mask & 0x800000L) != 0) {
            skills = Records.readShorts(in);
        }
        if ((mask & 0x1000000L) != 0) {
            equipSockets = Records.readBytes(in);
        }
        if ((mask & 0x2000000L) != 0) {
            gemSockets = Records.readBytes(in);
        }
        if ((mask & 0x4000000L) != 0) {
            handDirection = in.readByte();
        }
        if ((mask & 0x8000000L) != 0) {
            iconId = in.readShort();
        }
        if ((mask & 0x10000000L) != 0) {
            spriteId = in.readShort();
        }
        if ((mask & 0x20000000L) != 0) {
            portraitId = in.readInt();
        }
        if ((mask & 0x40000000L) != 0) {
            typeIndex = in.readInt();
        }
        // The L suffix keeps this a long with only bit 31 set. A plain 0x80000000 is a negative
        // int, and widening it would set every bit from 31 to 63.
        if ((mask & 0x80000000L) != 0) {
            description = in.readUTF();
        }
        if ((mask & 0x100000000L) != 0) {
            text = in.readUTF();
        }
        if ((mask & 0x200000000L) != 0) {
            detail = in.readUTF();
        }
        if ((mask & 0x400000000L) != 0) {
            uid = in.readInt();
        }
        if ((mask & 0x800000000L) != 0) {
            toolFlags = in.readInt();
        }
        if ((mask & 0x1000000000L) != 0) {
            equippable = in.readBoolean();
        }
        if ((mask & 0x2000000000L) != 0) {
            cards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x4000000000L) != 0) {
            score = in.readInt();
        }
        if ((mask & 0x8000000000L) != 0) {
            scoreBonus = in.readInt();
        }
        if ((mask & 0x10000000000L) != 0) {
            attack = in.readInt();
        }
        if ((mask & 0x20000000000L) != 0) {
            attackBonus = in.readInt();
        }
        if ((mask & 0x40000000000L) != 0) {
            defense = in.readInt();
        }
        if ((mask & 0x80000000000L) != 0) {
            defenseBonus = in.readInt();
        }
        if ((mask & 0x100000000000L) != 0) {
            cost = in.readInt();
        }
        if ((mask & 0x200000000000L) != 0) {
            group = in.readInt();
        }
        if ((mask & 0x400000000000L) != 0) {
            count = in.readInt();
        }
        if ((mask & 0x800000000000L) != 0) {
            baseHp = in.readInt();
        }
        if ((mask & 0x1000000000000L) != 0) {
            bonusHp = in.readInt();
        }
        if ((mask & 0x2000000000000L) != 0) {
            baseMp = in.readInt();
        }
        if ((mask & 0x4000000000000L) != 0) {
            bonusMp = in.readInt();
        }
        if ((mask & 0x8000000000000L) != 0) {
            baseSpeed = in.readInt();
        }
        if ((mask & 0x10000000000000L) != 0) {
            bonusSpeed = in.readInt();
        }
        // The tests jump from 1L << 52 to 1L << 54. Nothing is read for bit 53, even if the sender
        // sets it.
        if ((mask & 0x40000000000000L) != 0) {
            index = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // Mirrors read block for block, so a change to one method must be made to the other the
        // same way. A flagged field is written whatever its value, including 0, false or an empty
        // string.
        out.writeLong(mask);
        if ((mask & 0x1L) != 0) {
            out.writeInt(id);
        }
        if ((mask & 0x2L) != 0) {
            out.writeShort(level);
        }
        if ((mask & 0x4L) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x8L) != 0) {
            out.writeInt(ownerId);
        }
        if ((mask & 0x10L) != 0) {
            out.writeByte(profession);
        }
        if ((mask & 0x20L) != 0) {
            out.writeShort(gender);
        }
        if ((mask & 0x40L) != 0) {
            out.writeByte(appearance);
        }
        if ((mask & 0x80L) != 0) {
            out.writeInt(maxHp);
        }
        if ((mask & 0x100L) != 0) {
            out.writeInt(maxMp);
        }
        if ((mask & 0x200L) != 0) {
            out.writeByte(status);
        }
        if ((mask & 0x400L) != 0) {
            out.writeByte(astrology);
        }
        if ((mask & 0x800L) != 0) {
            out.writeByte(boneLevel);
        }
        if ((mask & 0x1000L) != 0) {
            out.writeByte(awakening);
        }
        if ((mask & 0x2000L) != 0) {
            out.writeByte(color);
        }
        if ((mask & 0x4000L) != 0) {
            out.writeByte(camp);
        }
        if ((mask & 0x8000L) != 0) {
            out.writeInt(rank);
        }
        if ((mask & 0x10000L) != 0) {
            out.writeInt(exp);
        }
        if ((mask & 0x20000L) != 0) {
            out.writeInt(maxExp);
        }
        if ((mask & 0x40000L) != 0) {
            // The value passed is whatever was last set or read, so an array or record field
            // should be assigned before its bit is flagged.
            Records.writeInts(out, attributes);
        }
        if ((mask & 0x80000L) != 0) {
            Records.writeArray(out, equipSlots);
        }
        if ((mask & 0x100000L) != 0) {
            Records.writeArray(out, accessorySlots);
        }
        if ((mask & 0x200000L) != 0) {
            Records.writeArray(out, bagSlots);
        }
        if ((mask & 0x400000L) != 0) {
            Records.writeRecord(out, effects);
        }
        if ((mask & 0x800000L) != 0) {
            Records.writeShorts(out, skills);
        }
        if ((mask & 0x1000000L) != 0) {
            Records.writeBytes(out, equipSockets);
        }
        if ((mask & 0x2000000L) != 0) {
            Records.writeBytes(out, gemSockets);
        }
        if ((mask & 0x4000000L) != 0) {
            out.writeByte(handDirection);
        }
        if ((mask & 0x8000000L) != 0) {
            out.writeShort(iconId);
        }
        if ((mask & 0x10000000L) != 0) {
            out.writeShort(spriteId);
        }
        if ((mask & 0x20000000L) != 0) {
            out.writeInt(portraitId);
        }
        if ((mask & 0x40000000L) != 0) {
            out.writeInt(typeIndex);
        }
        if ((mask & 0x80000000L) != 0) {
            Records.writeString(out, description);
        }
        if ((mask & 0x100000000L) != 0) {
            Records.writeString(out, text);
        }
        if ((mask & 0x200000000L) != 0) {
            Records.writeString(out, detail);
        }
        if ((mask & 0x400000000L) != 0) {
            out.writeInt(uid);
        }
        if ((mask & 0x800000000L) != 0) {
            out.writeInt(toolFlags);
        }
        if ((mask & 0x1000000000L) != 0) {
            out.writeBoolean(equippable);
        }
        if ((mask & 0x2000000000L) != 0) {
            Records.writeArray(out, cards);
        }
        if ((mask & 0x4000000000L) != 0) {
            out.writeInt(score);
        }
        if ((mask & 0x8000000000L) != 0) {
            out.writeInt(scoreBonus);
        }
        if ((mask & 0x10000000000L) != 0) {
            out.writeInt(attack);
        }
        if ((mask & 0x20000000000L) != 0) {
            out.writeInt(attackBonus);
        }
        if ((mask & 0x40000000000L) != 0) {
            out.writeInt(defense);
        }
        if ((mask & 0x80000000000L) != 0) {
            out.writeInt(defenseBonus);
        }
        if ((mask & 0x100000000000L) != 0) {
            out.writeInt(cost);
        }
        if ((mask & 0x200000000000L) != 0) {
            out.writeInt(group);
        }
        if ((mask & 0x400000000000L) != 0) {
            out.writeInt(count);
        }
        if ((mask & 0x800000000000L) != 0) {
            out.writeInt(baseHp);
        }
        if ((mask & 0x1000000000000L) != 0) {
            out.writeInt(bonusHp);
        }
        if ((mask & 0x2000000000000L) != 0) {
            out.writeInt(baseMp);
        }
        if ((mask & 0x4000000000000L) != 0) {
            out.writeInt(bonusMp);
        }
        if ((mask & 0x8000000000000L) != 0) {
            out.writeInt(baseSpeed);
        }
        if ((mask & 0x10000000000000L) != 0) {
            out.writeInt(bonusSpeed);
        }
        if ((mask & 0x40000000000000L) != 0) {
            out.writeInt(index);
        }
    }

    /** A cost as the lists show it. */
    public static String formatCost(int cost) {
        // Plain decimal with no grouping or units: 1500 gives "1500" and -3 gives "-3".
        return String.valueOf(cost);
    }

    /** A time in seconds as h:mm:ss. */
    public static String formatTime(int seconds) {
        // Integer division splits the total. For 3725, 3725/3600 = 1 hour, 3725/60 % 60 = 2
        // minutes and 3725 % 60 = 5 seconds, giving "1:02:05". Hours are neither padded nor
        // capped, so 360000 gives "100:00:00".
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public final int getId() {
        return id;
    }

    public final short getLevel() {
        return level;
    }

    /**
     * Like every setter here, this changes only the value. write sends it only once bit 1 (0x2) is
     * flagged.
     */
    public final void setLevel(short level) {
        this.level = level;
    }

    public final String getName() {
        return name;
    }

    /**
     * Bit 2 (0x4) must also be flagged for write to include the name.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final int getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public final void setProfession(byte profession) {
        this.profession = profession;
    }

    public final void setGender(short gender) {
        this.gender = gender;
    }

    public final void setAppearance(byte appearance) {
        this.appearance = appearance;
    }

    public final void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public final void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setAstrology(byte astrology) {
        this.astrology = astrology;
    }

    public final void setBoneLevel(byte boneLevel) {
        this.boneLevel = boneLevel;
    }

    public final void setAwakening(byte awakening) {
        this.awakening = awakening;
    }

    public final void setColor(byte color) {
        this.color = color;
    }

    public final void setCamp(byte camp) {
        this.camp = camp;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final int getExp() {
        return exp;
    }

    public final int getMaxExp() {
        return maxExp;
    }

    public final void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public final void setAttributes(int[] attributes) {
        this.attributes = attributes;
    }

    public final Card[] getEquipSlots() {
        return equipSlots;
    }

    /** The card trade page's cards (a unit update's accessory slots go there, and the page redraws on 0x300B). */
    public final Card[] getAccessorySlots() {
        return getCards();
    }

    public final Card[] getBagSlots() {
        return bagSlots;
    }

    public final Stats getEffects() {
        return effects;
    }

    /**
     * Alias of getEffects. It returns null until a read with bit 22 set.
     */
    public final Stats getStats() {
        return getEffects();
    }

    public final void setSkills(short[] skills) {
        this.skills = skills;
    }

    public final void setEquipSockets(byte[] equipSockets) {
        this.equipSockets = equipSockets;
    }

    public final void setGemSockets(byte[] gemSockets) {
        this.gemSockets = gemSockets;
    }

    public final void setHandDirection(byte handDirection) {
        this.handDirection = handDirection;
    }

    public final short getIconId() {
        return iconId;
    }

    public final short getSpriteId() {
        return spriteId;
    }

    /**
     * Widens the short sprite id to int, so a negative short stays negative.
     */
    public final int getTextureId() {
        return getSpriteId();
    }

    public final int getPortraitId() {
        return portraitId;
    }

    public final int getTypeIndex() {
        return typeIndex;
    }

    public final String getDescription() {
        return description;
    }

    public final String getText() {
        return text;
    }

    public final String getDetail() {
        return detail;
    }

    public final int getUid() {
        return uid;
    }

    public final int getToolFlags() {
        return toolFlags;
    }

    public final boolean isEquippable() {
        return equippable;
    }

    public final Card[] getCards() {
        return cards;
    }

    public final int getScore() {
        return score;
    }

    public final int getScoreBonus() {
        return scoreBonus;
    }

    public final int getAttack() {
        return attack;
    }

    public final int getAttackBonus() {
        return attackBonus;
    }

    public final int getDefense() {
        return defense;
    }

    public final int getDefenseBonus() {
        return defenseBonus;
    }

    public final int getCost() {
        return cost;
    }

    public final int getGroup() {
        return group;
    }

    public final int getCount() {
        return count;
    }

    public final int getBaseHp() {
        return baseHp;
    }

    public final int getBonusHp() {
        return bonusHp;
    }

    public final int getBaseMp() {
        return baseMp;
    }

    public final int getBonusMp() {
        return bonusMp;
    }

    public final int getBaseSpeed() {
        return baseSpeed;
    }

    public final int getBonusSpeed() {
        return bonusSpeed;
    }

    /** The fields a request names, as addFlag marks them (the bag's 8249 and 8280 name the id, 1). */
    public final void setRequestType(int bits) {
        // ORs rather than replaces, so earlier flags remain until reset(). For example,
        // setRequestType(0x4 | 0x8) marks name and owner id.
        addFlag(bits);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /** The profession, 1 to 6. */
    public final int getType() {
        // Returns the profession byte widened to int, as set by setProfession or read under bit 4
        // (0x10).
        return profession;
    }

    public final Card getCardById(byte id) {
        // Scans in slot order and returns the first non-null card whose id equals the argument.
        // Returns null when cards was never read (bit 37 clear) or when nothing matches.
        if (cards != null) {
            for (Card card : cards) {
                if (card != null && card.getId() == id) {
                    return card;
                }
            }
        }
        return null;
    }

    public final void reset() {
        // Clears only the flags and keeps the field values, so flagging a bit again resends the
        // earlier value.
        mask = 0;
    }

    /**
     * The int bit is widened to long before the OR. After reset(), addFlag(4 | 16 | 32) gives mask
     * 0x34, and write then sends the long, the name, the profession byte and the gender short.
     */
    public final void addFlag(int bit) {
        mask |= bit;
    }

    public final void writeInt(int bit) {
        // Writes nothing to a stream; it only ORs bit into the mask, exactly as addFlag does.
        addFlag(bit);
    }

    public final void writeString(String name) {
        // Stores the name without flagging it. writeString, writeShort and writeByte each need the
        // matching flag (4, 32 or 16) before write sends the value.
        setName(name);
    }

    public final void writeShort(short gender) {
        setGender(gender);
    }

    public final void writeByte(byte profession) {
        setProfession(profession);
    }

    public final String readString() {
        // Returns the stored name, which read fills only when bit 2 (0x4) is set.
        return getName();
    }

    /** A number as the panels show it. */
    public static String format(int value) {
        return String.valueOf(value);
    }

    private static String[] types(String name) {
        // Always eight entries, each the given prefix followed by its index, from prefix + 0 to
        // prefix + 7.
        String[] entries = new String[8];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = name + i;
        }
        return entries;
    }
}
