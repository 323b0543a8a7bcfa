/*
 * Keeps the local player's record as a set of optional fields chosen by a 64-bit mask. read
 * replaces the mask and then fills only the flagged fields in ascending bit order; write emits the
 * mask and the same fields in the same order, so the two methods must always change together. A
 * field whose bit is clear is neither read nor written and keeps whatever value the object already
 * held. Setters change only their field, so a caller building a delta sets fields and then calls
 * addFlags with their bits before write. Many getters are aliases over the unit array, the card
 * arrays or the player id.
 */
package app.index;

import app.entry.Entry;
import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import model.board.Card;
import model.player.MapEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The local player's state (message 8256), kept in GameDataManager; also used bare as its own delta
 * (addFlags, then the setters). Wire: long mask, then the flagged fields in bit order (bit n = 1L << n):
 * 0 int player id, 1 UTF name, 2 int level, 3 int gold, 4 int honor, 5 int money, 6 int stamina,
 * 7 int contribution, 8 UTF title, 9 units (Annotation array; [0] is the own hero), 10 byte VIP level,
 * 11 costume sets (byte rows), 12 tile flags (byte rows), 13 treasure slots, 14 bag slots, 15 equip
 * slots (Card arrays), 16 byte scheme, 17 accessory slots (Card array), 18 byte rank, 19 map cells
 * (short rows), 20 UnitInfo array, 21 byte options, 22 byte camp, 23 item entries (Entry array),
 * 24 Trait array, 25 short zhenqi, 26 settings (byte array), 27 short credits, 28 Guild, 29-38 int
 * gems, coins, crystals, points, reputation, capacity, equip count, mode, next level, previous level,
 * 39 kinds (byte array), 40 cards, 41 big cards, 42 main cards, 43 collector cards (Card arrays),
 * 44 UTF owner name, 45 UTF status text, 46 stage map entries (MapEntry array).
 */
public final class PlayerState implements StreamSerializable {
    /**
     * Bit n selects the n-th field in wire order. Bits 32 and up need long constants, for example
     * 1L << 32 = 0x100000000L for points, because an int constant cannot hold them.
     */
    private long mask;
    private int playerId;
    private String name;
    private int level;
    private int gold;
    private int honor;
    private int money;
    private int stamina;
    private int contribution;
    private String title;
    /**
     * Starts as an empty array rather than null, so getItems and its aliases return an array even
     * before bit 9 arrives. getHero still fails on it, because the array has no element 0.
     */
    private Annotation[] items = new Annotation[0];
    private byte vipLevel;
    private byte[][] costumeSets;
    private byte[][] tileFlags;
    /**
     * The bit 13 array. While it is non-null, getBigCards returns it instead of the bit 41
     * bigCards.
     */
    private Card[] treasureSlots;
    /**
     * The bit 14 array. While it is non-null, getMainCards returns it instead of the bit 42
     * mainCards.
     */
    private Card[] bagSlots;
    private Card[] equipSlots;
    private byte scheme;
    private Card[] accessorySlots;
    private byte rank;
    /**
     * The bit 19 short rows. clearMapCells zeroes them in place without resizing them.
     */
    private short[][] mapCells;
    private UnitInfo[] unitInfos;
    private byte options;
    private byte camp;
    private Entry[] itemEntries;
    private Trait[] traits;
    private short zhenqi;
    private byte[] settings;
    private short credits;
    /**
     * Stays null until bit 28 is read or setGuildInfo is called. getGuildId and getGuildName treat
     * null as no guild.
     */
    private Guild guildInfo;
    private int gems;
    private int coins;
    private int crystals;
    private int points;
    private int reputation;
    private int capacity;
    private int equipCount;
    private int mode;
    private int nextLevel;
    private int prevLevel;
    private byte[] kinds;
    /**
     * Like items and mapEntries, starts empty, so getCards and getAccessorySlots return an array
     * even when bit 40 has never arrived.
     */
    private Card[] cards = new Card[0];
    private Card[] bigCards;
    private Card[] mainCards;
    private Card[] collectorCards;
    private String ownerName;
    private String statusText;
    private MapEntry[] mapEntries = new MapEntry[0];

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The mask is replaced, not merged. After a read, write sends exactly the fields this
        // message carried, while unflagged fields keep their older values.
        mask = in.readLong();
        // Each block reads its field only when its bit is set, and the order of the blocks is the
        // wire order. Moving or dropping one block shifts every later field.
        if ((mask & 0x1L) != 0) {
            playerId = in.readInt();
        }
        if ((mask & 0x2L) != 0) {
            name = in.readUTF();
        }
        if ((mask & 0x4L) != 0) {
            level = in.readInt();
        }
        if ((mask & 0x8L) != 0) {
            gold = in.readInt();
        }
        if ((mask & 0x10L) != 0) {
            honor = in.readInt();
        }
        if ((mask & 0x20L) != 0) {
            money = in.readInt();
        }
        if ((mask & 0x40L) != 0) {
            stamina = in.readInt();
        }
        if ((mask & 0x80L) != 0) {
            contribution = in.readInt();
        }
        if ((mask & 0x100L) != 0) {
            title = in.readUTF();
        }
        if ((mask & 0x200L) != 0) {
            // The whole array is replaced by the one Records.readArray returns, built with the
            // given constructors. Nothing is merged by index with the earlier array.
            items = Records.readArray(in, Annotation[]::new, Annotation::new);
        }
        if ((mask & 0x400L) != 0) {
            vipLevel = in.readByte();
        }
        if ((mask & 0x800L) != 0) {
            costumeSets = Records.readByteRows(in);
        }
        if ((mask & 0x1000L) != 0) {
            tileFlags = Records.readByteRows(in);
        }
        if ((mask & 0x2000L) != 0) {
            treasureSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x4000L) != 0) {
            bagSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x8000L) != 0) {
            equipSlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x10000L) != 0) {
            scheme = in.readByte();
        }
        if ((mask & 0x20000L) != 0) {
            accessorySlots = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x40000L) != 0) {
            rank = in.readByte();
        }
        if ((mask & 0x80000L) != 0) {
            mapCells = Records.readShortRows(in);
        }
        if ((mask & 0x100000L) != 0) {
            unitInfos = Records.readArray(in, UnitInfo[]::new, UnitInfo::new);
        }
        if ((mask & 0x200000L) != 0) {
            options = in.readByte();
        }
        if ((mask & 0x400000L) != 0) {
            camp = in.readByte();
        }
        if ((mask & 0x800000L) != 0) {
            itemEntries = Records.readArray(in, Entry[]::new, Entry::new);
        }
        if ((mask & 0x1000000L) != 0) {
            traits = Records.readArray(in, Trait[]::new, Trait::new);
        }
        if ((mask & 0x2000000L) != 0) {
            zhenqi = in.readShort();
        }
        if ((mask & 0x4000000L) != 0) {
            settings = Records.readBytes(in);
        }
        if ((mask & 0x8000000L) != 0) {
            credits = in.readShort();
        }
        if ((mask & 0x10000000L) != 0) {
            // A new Guild is built for each read, so a guild object from an earlier message is
            // replaced rather than updated.
            guildInfo = Records.readRecord(in, new Guild());
        }
        if ((mask & 0x20000000L) != 0) {
            gems = in.readInt();
        }
        if ((mask & 0x40000000L) != 0) {
            coins = in.readInt();
        }
        if ((mask & 0x80000000L) != 0) {
            crystals = in.readInt();
        }
        // From here on the constants pass 32 bits. The L suffix keeps each test on the long mask,
        // for example 0x100000000L for bit 32.
        if ((mask & 0x100000000L) != 0) {
            points = in.readInt();
        }
        if ((mask & 0x200000000L) != 0) {
            reputation = in.readInt();
        }
        if ((mask & 0x400000000L) != 0) {
            capacity = in.readInt();
        }
        if ((mask & 0x800000000L) != 0) {
            equipCount = in.readInt();
        }
        if ((mask & 0x1000000000L) != 0) {
            mode = in.readInt();
        }
        if ((mask & 0x2000000000L) != 0) {
            nextLevel = in.readInt();
        }
        if ((mask & 0x4000000000L) != 0) {
            prevLevel = in.readInt();
        }
        if ((mask & 0x8000000000L) != 0) {
            kinds = Records.readBytes(in);
        }
        if ((mask & 0x10000000000L) != 0) {
            cards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x20000000000L) != 0) {
            bigCards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x40000000000L) != 0) {
            mainCards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x80000000000L) != 0) {
            collectorCards = Records.readArray(in, Card[]::new, Card::new);
        }
        if ((mask & 0x100000000000L) != 0) {
            ownerName = in.readUTF();
        }
        if ((mask & 0x200000000000L) != 0) {
            statusText = in.readUTF();
        }
        if ((mask & 0x400000000000L) != 0) {
            mapEntries = Records.readArray(in, MapEntry[]::new, MapEntry::new);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask is written first and as stored, including any bit that has no field, because
        // read takes the mask before any field.
        out.writeLong(mask);
        // Must mirror read block for block. A field written out of order, or under a different
        // bit, makes every following field misread.
        if ((mask & 0x1L) != 0) {
            out.writeInt(playerId);
        }
        if ((mask & 0x2L) != 0) {
            Records.writeString(out, name);
        }
        if ((mask & 0x4L) != 0) {
            out.writeInt(level);
        }
        if ((mask & 0x8L) != 0) {
            out.writeInt(gold);
        }
        if ((mask & 0x10L) != 0) {
            out.writeInt(honor);
        }
        if ((mask & 0x20L) != 0) {
            out.writeInt(money);
        }
        if ((mask & 0x40L) != 0) {
            out.writeInt(stamina);
        }
        if ((mask & 0x80L) != 0) {
            out.writeInt(contribution);
        }
        if ((mask & 0x100L) != 0) {
            Records.writeString(out, title);
        }
        if ((mask & 0x200L) != 0) {
            Records.writeArray(out, items);
        }
        if ((mask & 0x400L) != 0) {
            out.writeByte(vipLevel);
        }
        if ((mask & 0x800L) != 0) {
            Records.writeByteRows(out, costumeSets);
        }
        if ((mask & 0x1000L) != 0) {
            Records.writeByteRows(out, tileFlags);
        }
        if ((mask & 0x2000L) != 0) {
            Records.writeArray(out, treasureSlots);
        }
        if ((mask & 0x4000L) != 0) {
            Records.writeArray(out, bagSlots);
        }
        if ((mask & 0x8000L) != 0) {
            Records.writeArray(out, equipSlots);
        }
        if ((mask & 0x10000L) != 0) {
            out.writeByte(scheme);
        }
        if ((mask & 0x20000L) != 0) {
            Records.writeArray(out, accessorySlots);
        }
        if ((mask & 0x40000L) != 0) {
            out.writeByte(rank);
        }
        if ((mask & 0x80000L) != 0) {
            Records.writeShortRows(out, mapCells);
        }
        if ((mask & 0x100000L) != 0) {
            Records.writeArray(out, unitInfos);
        }
        if ((mask & 0x200000L) != 0) {
            out.writeByte(options);
        }
        if ((mask & 0x400000L) != 0) {
            out.writeByte(camp);
        }
        if ((mask & 0x800000L) != 0) {
            Records.writeArray(out, itemEntries);
        }
        if ((mask & 0x1000000L) != 0) {
            Records.writeArray(out, traits);
        }
        if ((mask & 0x2000000L) != 0) {
            out.writeShort(zhenqi);
        }
        if ((mask & 0x4000000L) != 0) {
            Records.writeBytes(out, settings);
        }
        if ((mask & 0x8000000L) != 0) {
            out.writeShort(credits);
        }
        if ((mask & 0x10000000L) != 0) {
            Records.writeRecord(out, guildInfo);
        }
        if ((mask & 0x20000000L) != 0) {
            out.writeInt(gems);
        }
        if ((mask & 0x40000000L) != 0) {
            out.writeInt(coins);
        }
        if ((mask & 0x80000000L) != 0) {
            out.writeInt(crystals);
        }
        if ((mask & 0x100000000L) != 0) {
            out.writeInt(points);
        }
        if ((mask & 0x200000000L) != 0) {
            out.writeInt(reputation);
        }
        if ((mask & 0x400000000L) != 0) {
            out.writeInt(capacity);
        }
        if ((mask & 0x800000000L) != 0) {
            out.writeInt(equipCount);
        }
        if ((mask & 0x1000000000L) != 0) {
            out.writeInt(mode);
        }
        if ((mask & 0x2000000000L) != 0) {
            out.writeInt(nextLevel);
        }
        if ((mask & 0x4000000000L) != 0) {
            out.writeInt(prevLevel);
        }
        if ((mask & 0x8000000000L) != 0) {
            Records.writeBytes(out, kinds);
        }
        if ((mask & 0x10000000000L) != 0) {
            Records.writeArray(out, cards);
        }
        if ((mask & 0x20000000000L) != 0) {
            Records.writeArray(out, bigCards);
        }
        if ((mask & 0x40000000000L) != 0) {
            Records.writeArray(out, mainCards);
        }
        if ((mask & 0x80000000000L) != 0) {
            Records.writeArray(out, collectorCards);
        }
        if ((mask & 0x100000000000L) != 0) {
            Records.writeString(out, ownerName);
        }
        if ((mask & 0x200000000000L) != 0) {
            Records.writeString(out, statusText);
        }
        if ((mask & 0x400000000000L) != 0) {
            Records.writeArray(out, mapEntries);
        }
    }

    public final int getPlayerId() {
        return playerId;
    }

    /**
     * Sets no mask bit. addFlags(0x1L) is needed for write to include the id.
     */
    public final void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getGold() {
        return gold;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final int getHonor() {
        return honor;
    }

    public final void setHonor(int honor) {
        this.honor = honor;
    }

    public final int getMoney() {
        return money;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    public final void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public final int getContribution() {
        return contribution;
    }

    public final void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored array itself, not a copy. Changes a caller makes to its elements show in
     * this record and through every alias.
     */
    public final Annotation[] getItems() {
        return items;
    }

    /** The units; [0], the own hero, walks the stage map. */
    public final Annotation[] getSlots() {
        return getItems();
    }

    public final MapEntry[] getMapEntries() {
        return mapEntries;
    }

    /**
     * Stores the array as given and sets no mask bit. addFlags(0x200L) is needed before write
     * sends it.
     */
    public final void setItems(Annotation[] items) {
        this.items = items;
    }

    /** The own hero: the first unit. */
    public final Annotation getHero() {
        // Throws ArrayIndexOutOfBoundsException while the unit array is empty, as it is before bit
        // 9 arrives. After setItems(null) it throws NullPointerException.
        return items[0];
    }

    public final byte getVipLevel() {
        return vipLevel;
    }

    public final void setVipLevel(byte vipLevel) {
        this.vipLevel = vipLevel;
    }

    public final byte[][] getCostumeSets() {
        return costumeSets;
    }

    public final void setCostumeSets(byte[][] costumeSets) {
        this.costumeSets = costumeSets;
    }

    public final void setTileFlags(byte[][] tileFlags) {
        this.tileFlags = tileFlags;
    }

    public final Card[] getTreasureSlots() {
        return treasureSlots;
    }

    public final Card[] getBagSlots() {
        return bagSlots;
    }

    public final void setTreasureSlots(Card[] treasureSlots) {
        this.treasureSlots = treasureSlots;
    }

    public final void setBagSlots(Card[] bagSlots) {
        this.bagSlots = bagSlots;
    }

    public final Card[] getEquipSlots() {
        return equipSlots;
    }

    public final byte getScheme() {
        return scheme;
    }

    public final void setScheme(byte scheme) {
        this.scheme = scheme;
    }

    /** The loose cards (an update's accessory slots go there, and the trade page redraws on 0x300A). */
    public final Card[] getAccessorySlots() {
        // Returns the bit 40 array, not the bit 17 accessorySlots field. For that reason
        // clearAccessorySlots also acts on the bit 40 cards.
        return getCards();
    }

    public final byte getRank() {
        return rank;
    }

    public final void setRank(byte rank) {
        this.rank = rank;
    }

    public final short[][] getMapCells() {
        return mapCells;
    }

    public final UnitInfo[] getUnitInfos() {
        return unitInfos;
    }

    public final void setUnitInfos(UnitInfo[] unitInfos) {
        this.unitInfos = unitInfos;
    }

    public final void setOptions(byte options) {
        this.options = options;
    }

    public final void setCamp(byte camp) {
        this.camp = camp;
    }

    public final void setItemEntries(Entry[] itemEntries) {
        this.itemEntries = itemEntries;
    }

    public final Trait[] getTraits() {
        return traits;
    }

    public final void setTraits(Trait[] traits) {
        this.traits = traits;
    }

    public final short getZhenqi() {
        return zhenqi;
    }

    public final void setZhenqi(short zhenqi) {
        this.zhenqi = zhenqi;
    }

    public final void setSettings(byte[] settings) {
        this.settings = settings;
    }

    public final void setCredits(short credits) {
        this.credits = credits;
    }

    public final void setGuildInfo(Guild guildInfo) {
        this.guildInfo = guildInfo;
    }

    public final int getGems() {
        return gems;
    }

    public final int getCoins() {
        return coins;
    }

    public final void setGems(int gems) {
        this.gems = gems;
    }

    public final void setCrystals(int crystals) {
        this.crystals = crystals;
    }

    public final int getCrystals() {
        return crystals;
    }

    public final int getPoints() {
        return points;
    }

    public final int getReputation() {
        return reputation;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final int getEquipCount() {
        return equipCount;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setEquipCount(int equipCount) {
        this.equipCount = equipCount;
    }

    /**
     * Another name for setEquipCount. It changes the count that getFreeSlots subtracts.
     */
    public final void setCount(int count) {
        setEquipCount(count);
    }

    /** Free bag places: the capacity less the equipment held. */
    public final int getFreeSlots() {
        // Example: capacity 40 and equipCount 35 give 5. Neither value is bounded here, so the
        // result is negative when the count exceeds the capacity.
        return capacity - equipCount;
    }

    public final int getMode() {
        return mode;
    }

    public final int getNextLevel() {
        return nextLevel;
    }

    public final int getPrevLevel() {
        return prevLevel;
    }

    public final byte[] getKinds() {
        return kinds;
    }

    public final Card[] getCards() {
        return cards;
    }

    /** The big board: the treasure slots (GameDataManager posts 8199 when they change). */
    public final Card[] getBigCards() {
        // Prefers the bit 13 array whenever it is set, even when it is empty. The bit 41 array is
        // returned only while treasureSlots is null.
        return treasureSlots != null ? treasureSlots : bigCards;
    }

    /** The main board: the bag slots (GameDataManager posts 8198 when they change). */
    public final Card[] getMainCards() {
        // Prefers the bit 14 array whenever it is set, even when it is empty. The bit 42 array is
        // returned only while bagSlots is null.
        return bagSlots != null ? bagSlots : mainCards;
    }

    public final Card[] getCollectorCards() {
        return collectorCards;
    }

    public final String getOwnerName() {
        return ownerName;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final void addFlags(long bits) {
        // ORs bits in and never clears any; only a new read lowers bits. Example: addFlags(0x8L |
        // 0x20L) followed by setGold and setMoney makes write send the mask, then gold, then
        // money, because bit 3 comes before bit 5.
        mask |= bits;
    }

    /**
     * getId, getUserId and getOwnerId all return the bit 0 player id.
     */
    public final int getId() {
        return getPlayerId();
    }

    public final int getUserId() {
        return getPlayerId();
    }

    public final int getOwnerId() {
        return getPlayerId();
    }

    /**
     * The same as setPlayerId, so it also leaves bit 0 of the mask unset.
     */
    public final void setId(int playerId) {
        setPlayerId(playerId);
    }

    /**
     * This and the following unit aliases all return the one stored array, so a change made
     * through any of them is seen by all.
     */
    public final Annotation[] getAnnotations() {
        return getItems();
    }

    public final Annotation[] getHeroes() {
        return getItems();
    }

    public final Annotation[] getUnits() {
        return getItems();
    }

    /** The player's units are its one team, team 0. */
    public final Annotation[] getTeamMembers(int team) {
        // The team argument is not read. Every team number gets the same unit array.
        return getItems();
    }

    public final int getCurrentTeam() {
        // Always 0, the one team that getTeamMembers serves.
        return 0;
    }

    /** The number of units in the team. */
    public final int getTeamCount() {
        // Null slots count toward the total. The result is 0 only when the array itself is null.
        return items == null ? 0 : items.length;
    }

    public final Annotation[] getCharacters() {
        return getItems();
    }

    public final Annotation[] getTools() {
        return getItems();
    }

    public final Annotation[] getEquipped() {
        return getItems();
    }

    public final void setUnits(Annotation[] items) {
        setItems(items);
    }

    public final short getEnergy() {
        // The bit 25 zhenqi value under another name.
        return getZhenqi();
    }

    /**
     * Scans in index order and returns the first unit with the id, skipping null slots. With
     * duplicate ids the lower index wins. Returns null when nothing matches or the array is null.
     */
    public final Annotation findUnit(int id) {
        if (items != null) {
            for (Annotation unit : items) {
                if (unit != null && unit.getId() == id) {
                    return unit;
                }
            }
        }
        return null;
    }

    public final Annotation findItem(int id) {
        return findUnit(id);
    }

    public final int getGuildId() {
        // 0 stands for no guild. The same 0 also comes back when a guild record arrived without
        // its id bit.
        return guildInfo == null ? 0 : guildInfo.id;
    }

    public final String getGuildName() {
        // Null when there is no guild, or when the guild record arrived without its name bit.
        return guildInfo == null ? null : guildInfo.name;
    }

    /**
     * Clears only these four fields and leaves their mask bits set, so a later write still reaches
     * bits 1, 28, 44 and 45 with the cleared values.
     */
    public final void clearProfile() {
        name = null;
        ownerName = null;
        statusText = null;
        guildInfo = null;
    }

    // The slot arrays keep their size: the updates put cards in at their index.
    public final void clearTreasureSlots() {
        clearSlots(treasureSlots);
    }

    public final void clearBagSlots() {
        clearSlots(bagSlots);
    }

    public final void clearEquipSlots() {
        clearSlots(equipSlots);
    }

    public final void clearAccessorySlots() {
        // Through getAccessorySlots this clears the bit 40 cards, not the accessorySlots field.
        clearSlots(getAccessorySlots());
    }

    /**
     * Keeps every Card at its index and only drops its equipment. A null array and null slots are
     * skipped.
     */
    private static void clearSlots(Card[] slots) {
        if (slots != null) {
            for (Card slot : slots) {
                if (slot != null) {
                    slot.setEquipment(null);
                }
            }
        }
    }

    public final void clearMapCells() {
        // Zeroes each row in place and keeps every row length, so later updates by row and column
        // still fit. Null rows are skipped.
        if (mapCells != null) {
            for (short[] row : mapCells) {
                if (row != null) {
                    java.util.Arrays.fill(row, (short) 0);
                }
            }
        }
    }

    // Quests and buffs are kept by their own holders, not in this record.
    public final void clearQuests() {
    }

    public final void clearBuffs() {
    }

    /** A guild: int mask; bit 1 int id, bit 2 UTF name. */
    public static final class Guild implements StreamSerializable {
        /**
         * Bit 0x1 carries the id and bit 0x2 the name. An absent id stays 0 and an absent name
         * stays null, which is what getGuildId and getGuildName report.
         */
        private int mask;
        private int id;
        private String name = null;

        @Override
        public final void read(DataInputStream in) throws IOException {
            // As in the outer record, the mask is replaced and any unflagged field keeps its
            // earlier value.
            mask = in.readInt();
            if ((mask & 0x1) != 0) {
                id = in.readInt();
            }
            if ((mask & 0x2) != 0) {
                name = in.readUTF();
            }
        }

        @Override
        public final void write(DataOutputStream out) throws IOException {
            out.writeInt(mask);
            if ((mask & 0x1) != 0) {
                out.writeInt(id);
            }
            if ((mask & 0x2) != 0) {
                Records.writeString(out, name);
            }
        }
    }
}
