/*
 * Holds the client's player state and item bag as one shared instance and folds server updates
 * into them. applyPlayerUpdate walks the present fields of a player update and stores each value.
 * For some counters it shows a notice when they rise, it broadcasts session messages so other code
 * can react, and it hands per-unit diffs to EntityUpdater. applyItemChanges does the same for
 * counted entries in the bag. reset returns the state to defaults, and the lookup helpers find a
 * unit id by name, an entry by type, or a container slot for an item.
 */
package app.state;

import engine.core.session.GameSession;
import model.board.Card;
import app.entry.Entry;
import app.model.Equipment;
import app.index.Annotation;
import app.index.AnnotationOp;
import app.index.ItemBag;
import app.index.ItemUpdate;
import app.index.PlayerState;
import app.index.PlayerUpdate;
import app.index.Trait;
import app.index.UnitInfo;
import app.index.UnitUpdate;
import ui.overlay.MessageOverlay;
import engine.core.event.net.MessageKey;

import com.game.app.App;
import com.game.app.R;

public final class GameDataManager {

    private PlayerState playerData = new PlayerState();
    /**
     * Set by markDirty and cleared only by reset.
     */
    private boolean dirty = false;
    private ItemBag itemBag = new ItemBag();
    /**
     * cursorX and cursorY are plain holders with no checks, and reset leaves them as they are.
     */
    private short cursorX;
    private short cursorY;
    public static final GameDataManager INSTANCE = new GameDataManager();

    public PlayerState getPlayerData() {
        return playerData;
    }

    public ItemBag getItemBag() {
        return itemBag;
    }

    /**
     * 通过名字,查找角色id
     */
    public int getIdByName(String name) {
        // Returns 0 when there is no info array or no name matches. The first match wins, and each
        // stored info must have a non-null name.
        int id = 0;
        UnitInfo[] units = playerData.getUnitInfos();
        for (int i = 0; units != null && i < units.length; i++) {
            if (units[i].getName().equals(name)) {
                id = units[i].getId();
                break;
            }
        }
        return id;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Vip level goes back to 1, not 0. Counters, rank and camp go to 0, arrays go to null, and the
     * dirty flag and item bag are cleared.
     */
    public void reset() {
        playerData.setPlayerId(0);
        playerData.clearProfile();
        playerData.setLevel(0);
        playerData.setGold(0);
        playerData.setHonor(0);
        playerData.setMoney(0);
        playerData.setStamina(0);
        playerData.setContribution(0);
        playerData.setTitle((String) null);
        playerData.setUnits((Annotation[]) null);
        playerData.setVipLevel((byte) 1);
        playerData.setTileFlags((byte[][]) null);
        playerData.clearTreasureSlots();
        playerData.clearBagSlots();
        playerData.clearEquipSlots();
        playerData.clearAccessorySlots();
        playerData.setRank((byte) 0);
        playerData.clearMapCells();
        playerData.setUnitInfos((UnitInfo[]) null);
        playerData.setOptions((byte) 0);
        playerData.setCamp((byte) 0);
        playerData.setItemEntries((Entry[]) null);
        playerData.clearQuests();
        playerData.setTraits((Trait[]) null);
        playerData.setZhenqi((short) 0);
        playerData.clearBuffs();
        playerData.setSettings((byte[]) null);
        playerData.setCredits((short) 0);
        dirty = false;
        itemBag.clear();
    }

    public void setCursorX(short value) {
        this.cursorX = value;
    }

    public void setCursorY(short value) {
        this.cursorY = value;
    }

    public short getCursorX() {
        return cursorX;
    }

    public short getCursorY() {
        return cursorY;
    }

    /**
     * Returns the first bag entry of the given type. When there is none, a fresh entry with count
     * 0 is returned without being added to the bag, so a caller that wants to keep it must add it,
     * as applyItemChanges does.
     */
    public Entry getItemByType(byte type) {
        if (itemBag.getEntries() != null) {
            for (int i = 0; i < itemBag.getEntries().length; i++) {
                if (itemBag.getEntries()[i].getType() == type) {
                    return itemBag.getEntries()[i];
                }
            }
        }
        Entry entry = new Entry();
        entry.setType(type);
        entry.setCount(0);
        return entry;
    }

    /**
     * Flag bit 2 marks an item that needs a container, and its details give the required container
     * type. A type of 0 or less returns null. Bag slots are searched before treasure slots, and
     * the first slot holding an item with flag bit 4 and the same container type is returned. For
     * example, with required type 3 and bag slot 2 holding a bit-4 item of type 3, that slot is
     * returned even if a treasure slot also matches. Both slot arrays and every card in them must
     * be non-null.
     */
    public Card findMatchingSlot(Equipment equip) {
        Card slot = null;
        boolean equipment = (equip.getFlags() & 2) != 0;
        if (equipment) {
            int requiredRank = equip.getDetails().getRequiredContainer();
            if (requiredRank > 0) {
                for (int i = 0; i < playerData.getBagSlots().length; i++) {
                    Equipment spaceItem = playerData.getBagSlots()[i].getItem();
                    if (spaceItem != null && (spaceItem.getFlags() & 4) != 0 && requiredRank == spaceItem.getContainerType()) {
                        slot = playerData.getBagSlots()[i];
                        break;
                    }
                }
                if (slot == null) {
                    for (int i = 0; i < playerData.getTreasureSlots().length; i++) {
                        Equipment spaceItem = playerData.getTreasureSlots()[i].getItem();
                        if (spaceItem != null && (spaceItem.getFlags() & 4) != 0 && requiredRank == spaceItem.getContainerType()) {
                            slot = playerData.getTreasureSlots()[i];
                            break;
                        }
                    }
                }
            }
        }
        return slot;
    }

    public void applyPlayerUpdate(PlayerUpdate answer) {
        if (answer.hasLevel()) {
            // Each counter keeps its old value so that only increases are announced. For gold, 100
            // to 150 shows a notice with 50, while a drop to 80 shows nothing but still
            // broadcasts.
            int oldLevel = playerData.getLevel();
            playerData.setLevel(answer.getLevel());
            int diff = playerData.getLevel() - oldLevel;
            if (diff > 0) {
                String info = App.getInstance().getString(R.string.Sj) + diff
                        + App.getInstance().getString(R.string.Si);
                MessageOverlay.getInstance().show(info);
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1000));
        }
        if (answer.hasGold()) {
            int oldGold = playerData.getGold();
            playerData.setGold(answer.getGold());
            int diff = playerData.getGold() - oldGold;
            if (diff > 0) {
                String info = App.getInstance().getString(R.string.Sj) + diff
                        + App.getInstance().getString(R.string.abz);
                MessageOverlay.getInstance().show(info);
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1001));
        }
        if (answer.hasHonor()) {
            int old = playerData.getHonor();
            playerData.setHonor(answer.getHonor());
            int diff = playerData.getHonor() - old;
            if (diff > 0) {
                String info = App.getInstance().getString(R.string.Sj) + diff
                        + App.getInstance().getString(R.string.QG);
                MessageOverlay.getInstance().show(info);
            }
        }
        if (answer.hasMoney()) {
            int oldMoney = playerData.getMoney();
            playerData.setMoney(answer.getMoney());
            int diff = playerData.getMoney() - oldMoney;
            if (diff > 0) {
                String info = App.getInstance().getString(R.string.Sj) + diff
                        + App.getInstance().getString(R.string.Pg);
                MessageOverlay.getInstance().show(info);
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1008));
        }

        // Stamina, title, vip level, rank and options are only stored, with no notice or
        // broadcast.
        if (answer.hasStamina()) {
            playerData.setStamina(answer.getStamina());
        }

        if (answer.hasContribution()) {
            playerData.setContribution(answer.getContribution());
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1007));
        }

        if (answer.hasTitle()) {
            playerData.setTitle(answer.getTitle());
        }
        if (answer.hasVipLevel()) {
            playerData.setVipLevel(answer.getVipLevel());
        }
        if (answer.hasRank()) {
            playerData.setRank(answer.getRank());
        }
        if (answer.hasOptions()) {
            playerData.setOptions(answer.getOptions());
        }
        if (answer.hasTreasureSlots()) {
            Card[] a = playerData.getTreasureSlots();
            if (a == null) {
                // The first update brings the whole board and sizes the slots.
                a = new Card[answer.getTreasureSlots().length];
                playerData.setTreasureSlots(a);
            }
            // Later updates are sparse and write only their own indices, which must fit the size
            // set by the first update.
            for (Card s : answer.getTreasureSlots()) {
                a[s.getIndex()] = s;
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x2007));
        }

        if (answer.hasBagSlots()) {
            Card[] array = playerData.getBagSlots();
            // The bag follows the same sizing rule, so the first bag update must carry every slot.
            if (array == null) {
                array = new Card[answer.getBagSlots().length];
                playerData.setBagSlots(array);
            }
            for (Card s : answer.getBagSlots()) {
                array[s.getIndex()] = s;
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x2006));
        }

        if (answer.hasEquipSlots()) {
            // Equipment and accessory arrays are never created here, so they must exist before an
            // update for them arrives.
            Card[] array = playerData.getEquipSlots();
            for (Card s : answer.getEquipSlots()) {
                array[s.getIndex()] = s;
            }
        }

        if (answer.hasAccessorySlots()) {
            Card[] array = playerData.getAccessorySlots();
            for (Card s : answer.getAccessorySlots()) {
                array[s.getIndex()] = s;
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x300A));
        }

        if (answer.hasUnitUpdates()) {
            UnitUpdate[] diffs = answer.getUnitUpdates();
            // Unit diffs run after the player's slot arrays have been written. Each diff's unit id
            // must be non-zero, which is checked only when assertions are enabled. The unit
            // findUnit returns is passed on without a null check.
            for (int i = 0; i < diffs.length; i++) {
                int unitRef = diffs[i].getUnitId();
                assert unitRef != 0;
                Annotation unit = playerData.findUnit(unitRef);
                EntityUpdater.applyUpdate(unit, diffs[i]);
            }
        }

        if (answer.hasCamp()) {
            playerData.setCamp(answer.getCamp());
        }
        if (answer.hasGuildInfo()) {
            playerData.setGuildInfo(answer.getGuildInfo());
        }
        if (answer.hasMapCell()) {
            // The first two entries of the update index the cell array and the third is the value
            // stored there. The array must already cover both indices.
            short[][] currentCells = playerData.getMapCells();
            final short[] mapItem = answer.getMapCell();
            currentCells[mapItem[0]][mapItem[1]] = mapItem[2];
        }

        if (answer.hasNewTrait()) {
            Trait[] traits = playerData.getTraits();
            // Traits grow by copying into an array one longer, with the new trait at the end. The
            // trait array must already be non-null.
            Trait[] newTraits = new Trait[traits.length + 1];
            System.arraycopy(traits, 0, newTraits, 0, traits.length);
            newTraits[newTraits.length - 1] = answer.getNewTrait();
            playerData.setTraits(newTraits);
        }
        if (answer.hasZhenqi()) {
            int oldZhenqi = playerData.getZhenqi();
            playerData.setZhenqi(answer.getZhenqi());
            int diff = playerData.getZhenqi() - oldZhenqi;
            if (diff > 0) {
                String info = App.getInstance().getString(R.string.Sj) + diff
                        + App.getInstance().getString(R.string.afm);
                MessageOverlay.getInstance().show(info);
            }
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1004));
        }
        if (answer.hasUnitOp()) {
            Annotation[] units = playerData.getUnits();
            AnnotationOp add = answer.getUnitOp();
            Annotation target = add.getUnit();
            Annotation[] after;
            // 0: 添加, 1: 移除
            switch (add.getOp()) {
                case 0:
                    after = new Annotation[units.length + 1];
                    System.arraycopy(units, 0, after, 0, units.length);
                    after[after.length - 1] = target;
                    playerData.setUnits(after);
                    break;
                case 1:
                    // The result is sized one shorter and keeps every unit whose id differs, so
                    // exactly one unit must carry the target id. Any other op leaves the units
                    // unchanged.
                    after = new Annotation[units.length - 1];
                    int index = 0;
                    for (int i = 0; i < units.length; i++) {
                        if (units[i].getId() != target.getId()) {
                            after[index] = units[i];
                            ++index;
                        }
                    }
                    playerData.setUnits(after);
                    break;
                default:
            }


        }
        if (answer.hasNewUnitInfos()) {
            UnitInfo[] infoes = playerData.getUnitInfos();
            UnitInfo[] newer = answer.getNewUnitInfos();
            // New infos go after the existing ones. With no existing array, the update's own array
            // is stored.
            if (infoes != null) {
                UnitInfo[] after = new UnitInfo[infoes.length + newer.length];
                int index = 0;
                for (int i = 0; i < infoes.length; i++) {
                    after[index] = infoes[i];
                    ++index;
                }
                for (int i = 0; i < newer.length; i++) {
                    after[index] = newer[i];
                    ++index;
                }
                playerData.setUnitInfos(after);
            } else {
                playerData.setUnitInfos(newer);
            }
        }
        if (answer.hasSettings()) {
            playerData.setSettings(answer.getSettings());
        }
        if (answer.hasCredits()) {
            playerData.setCredits(answer.getCredits());
            // 广播
            GameSession.getInstance().broadcast(new MessageKey((short) 0x1005));
        }
    }

    /**
     * For each entry, the matching bag entry takes the new count and is handed to the bag. Only
     * type 8 also broadcasts and announces a gain; for example, a count going from 5 to 12 shows
     * 7.
     */
    public void applyItemChanges(ItemUpdate am) {
        if (am.hasEntries()) {
            Entry[] update = am.getEntries();
            for (int i = 0; i < update.length; i++) {
                // Because getItemByType never returns null, the old count for an unknown type is
                // 0, so its whole count is shown as a gain; that new entry is added to the bag.
                Entry item = getItemByType(update[i].getType());
                int oldCount = 0;
                if (item != null) {
                    oldCount = item.getCount();
                    item.setCount(update[i].getCount());
                    itemBag.add(item);
                }
                // Type 8 broadcasts on every change, even when its count drops.
                if (update[i].getType() == 8) {
                    // 广播
                    GameSession.getInstance().broadcast(new MessageKey((short) 0x1006));
                    int diff = update[i].getCount() - oldCount;
                    if (diff > 0) {
                        String info = App.getInstance().getString(R.string.Sj) + diff
                                + App.getInstance().getString(R.string.aft);
                        MessageOverlay.getInstance().show(info);
                    }
                }
            }
        }
    }
}
