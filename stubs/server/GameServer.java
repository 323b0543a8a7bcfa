/*
 * STAND-IN for the game server, which cannot be had here. A plain HTTP server on this machine
 * (the sp_sev_url of src/main/assets/config.xml) that decodes the client's frames and answers the
 * opcodes the jobs send, with replies built by the project's own packet classes from a small world
 * (world.json beside this file), changed in memory by what the client asks.
 */
package server;

import app.data.SkillItem;
import app.data.SkillPage;
import app.data.SkillResponse;
import app.index.Annotation;
import app.index.DetailData;
import app.index.ItemBag;
import app.index.PlayerRequest;
import app.index.PlayerState;
import app.index.PlayerUpdate;
import app.index.ProgressUpdate;
import app.index.UnitInfo;
import app.model.Equipment;
import app.model.EquipmentInfo;
import app.model.ExchangeData;
import app.data.state.RewardState;
import app.net.packet.OptionalNameShortPacket;
import app.net.packet.OptionalShortPacket;
import app.section.FlaggedRecord;
import app.section.LinkedRecord;
import app.section.NamedRecord;
import app.table.RangeRecord;
import app.table.TableRecord;
import app.table.TableUpdate;
import com.game.app.PacketHandlers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import core.io.serial.StreamSerializable;
import data.shop.ShopData;
import data.buffer.MessageBuffer;
import data.result.MatchResult;
import data.trade.TradeInfo;
import data.upgrade.RowInfo;
import data.upgrade.UpgradeData;
import data.upgrade.UpgradeUpdate;
import engine.core.net.Message2;
import engine.core.net.NetworkClient;
import game.data.dungeon.Change;
import game.data.dungeon.ChangeList;
import game.data.dungeon.DungeonInfo;
import game.data.dungeon.StatusInfo;
import game.data.dungeon.TargetRecord;
import game.data.dungeon.UnitData;
import model.stage.ChapterData;
import model.stage.StageInfo;
import model.board.Card;
import model.board.Packet;
import model.task.ItemPacket;
import model.item.Stats;
import model.mail.MailUpdatePacket;
import model.friend.FriendListPacket;
import model.item.ItemListPacket;
import model.item.ShopListPacket;
import model.quest.DailyRewardPacket;
import model.quest.QuestListPacket;
import model.quest.QuestManager;
import model.rank.RankListPacket;
import model.shop.ShopInventory;
import model.tournament.Bracket;
import model.tournament.Player;
import model.page.PageData;
import model.page.PageRequest;
import app.net.packet.OptionalNameBytePacket;
import protocol.index.ItemInfo;
import protocol.index.ItemInfoList;
import protocol.mission.TaskDetail;
import protocol.status.StatusListPacket;
import protocol.task.TaskEntry;
import protocol.task.TaskGroup;
import protocol.task.TaskInfoPacket;
import protocol.task.TaskListPacket;
import protocol.tasklist.TaskListResponse;
import protocol.trade.ItemData;
import protocol.trade.ItemListMessage;
import protocol.trade.ItemNotice;
import protocol.trade.ItemUpdateMessage;
import proto.account.RequestPacket;
import proto.account.SessionInfoPacket;
import proto.reward.RewardInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {
    /** The gems each of the card shop's five upgrade slots costs, as the shop's slots show them. */
    private static final int[] SLOT_PRICES = { 8000, 10000, 20000, 40000, 60000 };

    /** The world the server starts from. */
    public static final class World {
        public Version version;
        public List<String> names;
        public List<Account> accounts;
        /** The tournament bracket (14337); its players without their entries. */
        public Bracket bracket;
        /** The bracket's players with their entries (14339), found by index. */
        public List<Player> bracketPlayers;
    }

    public static final class Version {
        public short level;
        public String url;
    }

    public static final class Account {
        public String token;
        public int userId;
        public int serverId;
        public String role;
        public byte roleClass;
        /** The player's state, as PlayerInfo (8194) carries it. */
        public PlayerUpdate player;
        /** Further PlayerInfo messages sent after it (the units beside the hero, each added by its unitOp). */
        public List<PlayerUpdate> updates;
        /** The chapters and progress of the chapter dialog: no opcode carries them, a test gives them to it. */
        public ChapterData chapter;
        /** The chapter chosen last (14612), and the uids claimed from the archive (14614). */
        public int chapterChosen;
        public List<Integer> stageClaims;
        /** The level-range rewards (16640 to 16649): the ranges, the selected one and its progress. */
        public TableUpdate levelRewards;
        /** The prize event (17408 to 17434): its round, top three, rows, wins and the join status (mode). */
        public FlaggedRecord prizeEvent;
        /** The event tree (17418), the detail (17416), summary (17425), ranks (17431), records (17427/17429; mode 1 while its button acts), info (17433) and upgrade (17420/17422). */
        public LinkedRecord prizeTree;
        public FlaggedRecord prizeDetail;
        public FlaggedRecord prizeSummary;
        public FlaggedRecord prizeRanks;
        public FlaggedRecord prizeRecords;
        public NamedRecord prizeInfo;
        public NamedRecord prizeUpgrade;
        /** The draw panel: progress, draws left and the four cards (8330). */
        public SkillResponse skills;
        /** The draw panel's list page (8336). */
        public SkillResponse skillList;
        /** The draw panel's records, each with the card it names (8338). */
        public List<SkillResponse> skillFeed;
        /** The pages of the grid (12292), and the page last entered (12289). */
        public PageData pages;
        public short page;
        /** A battle's result (no message carries it: the match flow hands it to GameScreen.showResult),
         *  the result screens closed (24581, the reward cards taken) and the last session's message
         *  buffer (12304). */
        public MatchResult battleResult;
        public int rewardsTaken;
        public MessageBuffer sessionLog;
        /** The stage map's stages (no message carries them: a test hands them over as the player's state). */
        public PlayerState stageMap;
        /** The equipment shop (8320): six slots, bit i of the lock mask marks slot i bought. */
        public EquipmentInfo equipmentShop;
        /** The exchange rows (16421), and the count of the item they cost (type 8). */
        public ExchangeData exchange;
        public int exchangeItems;
        /** The upgrade screen's upgrade (13824), its state (13826) and stats rows (13826 on info). */
        public UpgradeData upgrade;
        public UpgradeUpdate upgradeState;
        public RowInfo[] upgradeStats;
        /** Level-up tries so far: the index of the next of the upgrade's slots. */
        public int upgradeTries;
        /** The welfare popup's state (13061): invite and claim rows, VIP data (13063), notes. */
        public RewardState reward;
        /** The player's own state beside what 8194 carries (8256 after sign-in, its name the role's,
         *  and after a change): id, gems, crystals, capacity, the loadout's sets, their kinds and the
         *  chosen one (8226 changes them), the owner name and status text the bag shows. */
        public PlayerState state;
        /** The player's typed item counts (8259 after sign-in). */
        public ItemBag itemBag;
        /** The running progress task (8302 carries it); a cancel (8303) keeps what the client wrote. */
        public ProgressUpdate progress;
        /** The status list (8299); a claim (8300) marks a claimable row (1) claimed (2). */
        public StatusListPacket statusList;
        /** The tasks (14081); a claim (14082) marks a claimable task (2) claimed (0), else 14083 refuses it. */
        public TaskListPacket tasks;
        /** The 17-digit code last bound (16413). */
        public String boundCode;
        /** The binding data (16897 to 16905), and the code a confirm (16898) gives when it has none. */
        public TaskInfoPacket binding;
        public String bindingCode;
        /** The rewards (17153); a claim (17154) marks a claimable one (2) claimed (0), and 17155 resends them. */
        public TaskListResponse rewards;
        /** The card trade page's items (eight cards each) and loose cards; 8292 swaps two cards'
         *  equipment, in the unit it names (the player's or one of these items), and answers with the
         *  two on 8194. A test hands them over as the player's state. */
        public PlayerState cardTrade;
        /** The card shop (16404): twelve cards and the unlocked upgrade slots; 16405-16414 change it. */
        public ShopInventory cardShop;
        /** The item list (8231 on 8230 with action 89 or 90); 8232 buys one of its items for its price. */
        public ItemPacket itemList;
        /** The trade panel's rows (16419, the answer to 16418); trades counts the 16418s. */
        public TradeInfo tradeInfo;
        public int trades;
        /** The expedition (8345): its units and counts; its targets in all zones; the next target's id. */
        public DungeonInfo dungeon;
        public List<TargetRecord> targets;
        public int nextTargetId;
        /** Pushed after sign-in: the open features (8195), the quest flags (8197), the quest list (8196),
         *  the daily reward (8201), friends (8204), items (8257), the shop's goods (8258), ranks (12293). */
        public QuestManager features;
        public QuestManager.Flags questFlags;
        public QuestListPacket questList;
        public DailyRewardPacket dailyReward;
        public FriendListPacket friendList;
        public ItemListPacket ownedItems;
        public ShopListPacket shopGoods;
        public RankListPacket rankList;
        /** The bag's detail values, a row per unit (8225; the request's player id is put in). */
        public DetailData bagDetail;
        /** Other players, as their bag shows them (8249 asks by player id, 8256 answers). */
        public List<PlayerState> others;
        /** The activity hub (8315, asked by 8314). */
        public ShopData activityHub;
        /** The trade river (13314), its feed (13316), the gold a coin or gem purchase costs (13322). */
        public ItemListMessage tradeItems;
        public ItemUpdateMessage tradeUpdate;
        public int[] tradePrices;
        /** The player's river counts and buy checks (sent in a 13316 after 8230, 13317 and 13322). */
        public model.bag.ItemBag tradeBag;
        /** The market listing by category (13330, the answer to 13329); a row with a result is
         *  answered at once (13328), one without waits. */
        public ItemInfoList[] market;
        public List<Integer> marketApplied;
    }

    private static GameServer running;

    public final World world;
    private final HttpServer http;
    /** The account of the last login; later requests act on it. */
    private Account account;
    private int nameIndex;
    /** Messages the server sends of its own accord (8302): they go out with the next reply. */
    private final List<Message2> pushed = new ArrayList<>();
    /** The opcodes of the requests so far, in order (the tests read it). */
    public final List<Integer> received = new ArrayList<>();

    private GameServer(World world, int port) throws IOException {
        this.world = world;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server at the address config.xml gives, with the world from world.json; once. */
    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8);
            Matcher url = Pattern.compile("sp_sev_url=\"([^\"]+)\"").matcher(config);
            url.find();
            running = new GameServer(load(), URI.create(url.group(1)).getPort());
        }
        return running;
    }

    /** A fresh copy of the world in world.json. */
    public static World load() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/world.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, World.class);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            for (Message2 request : NetworkClient.decode(in)) {
                for (Message2 reply : answer(request)) {
                    out.write(NetworkClient.encode(reply));
                }
            }
            for (Message2 message : takePushed()) {
                out.write(NetworkClient.encode(message));
            }
        }
        exchange.sendResponseHeaders(200, out.size() == 0 ? -1 : out.size());
        try (OutputStream body = exchange.getResponseBody()) {
            out.writeTo(body);
        }
    }

    /** Queues a message the server sends unasked; it goes out after the answers to the next request. */
    public synchronized void push(Message2 message) {
        pushed.add(message);
    }

    private synchronized List<Message2> takePushed() {
        List<Message2> out = new ArrayList<>(pushed);
        pushed.clear();
        return out;
    }

    /** The player's state, its hero named after the role. */
    private Message2 playerInfo() {
        account.player.getUnitOp().getUnit().setName(account.role);
        return reply(PacketHandlers.PLAYER_INFO, account.player);
    }

    /** The player's own state, named after the role. */
    private Message2 playerState() {
        account.state.setName(account.role);
        return reply(PacketHandlers.PLAYER_STATE, account.state);
    }

    /** The messages the game gets after sign-in, beside the player's state; they go out with it. */
    private void pushSignedIn() {
        push(playerState());
        push(reply(PacketHandlers.ITEM_BAG, account.itemBag));
        push(reply(PacketHandlers.QUEST_OPEN, account.features));
        push(reply(PacketHandlers.QUEST_FLAG, account.questFlags));
        push(reply(PacketHandlers.QUEST_LIST, account.questList));
        push(reply(PacketHandlers.DAILY_REWARD, account.dailyReward));
        push(reply(PacketHandlers.FRIEND_LIST, account.friendList));
        push(reply(PacketHandlers.ITEM_LIST, account.ownedItems));
        push(reply(PacketHandlers.SHOP_LIST, account.shopGoods));
        push(reply(PacketHandlers.RANK_LIST, account.rankList));
    }

    private List<Message2> updates() {
        List<Message2> messages = new ArrayList<>();
        for (PlayerUpdate update : account.updates) {
            messages.add(reply(PacketHandlers.PLAYER_INFO, update));
        }
        return messages;
    }

    /** Takes the price from the player's gems and resends the player's state; with fewer gems, nothing changes. */
    private boolean payGems(List<Message2> replies, int price) {
        if (account.state.getGems() < price) {
            return false;
        }
        account.state.setGems(account.state.getGems() - price);
        replies.add(playerState());
        return true;
    }

    /** The upgrade's percent and gems on the given opcode; at 100 percent the panels close (13830). */
    private void upgradeProgress(List<Message2> replies, int opcode) {
        UpgradeUpdate progress = new UpgradeUpdate();
        progress.setProgress((byte) account.upgrade.getPercent());
        progress.setGems(account.upgrade.getGems());
        replies.add(reply(opcode, progress));
        if (account.upgrade.getPercent() >= 100) {
            replies.add(reply(13830));
        }
    }

    private static Message2 reply(int opcode, StreamSerializable... payloads) {
        Message2 message = Message2.create((short) opcode);
        for (StreamSerializable payload : payloads) {
            message.write(payload);
        }
        return message;
    }

    /** The river's update with the player's counts alone. */
    private Message2 tradeBag() {
        ItemUpdateMessage update = new ItemUpdateMessage();
        update.setBag(account.tradeBag);
        return reply(13316, update);
    }

    /** The card of the given level in a trade page's card list, or null. */
    private static Card tradeCard(Card[] cards, byte level) {
        for (Card card : cards) {
            if (card != null && card.getLevel() == level) {
                return card;
            }
        }
        return null;
    }

    /** The player's unit of that id: the hero, a unit added after it, or an item of the card trade page's. */
    private Annotation unit(int id) {
        List<Annotation> units = new ArrayList<>();
        units.add(account.player.getUnitOp().getUnit());
        for (PlayerUpdate update : account.updates) {
            if (update.hasUnitOp()) {
                units.add(update.getUnitOp().getUnit());
            }
        }
        units.addAll(Arrays.asList(account.cardTrade.getItems()));
        for (Annotation unit : units) {
            if (unit.getId() == id) {
                return unit;
            }
        }
        return null;
    }

    /** The board card at a slot: grid type 2 is the big board (treasure slots), else the main board. */
    private Card boardCard(byte gridType, byte slot) {
        Card[] cells = gridType == 2 ? account.player.getTreasureSlots() : account.player.getBagSlots();
        for (Card c : cells) {
            if (c.getSlot() == slot) {
                return c;
            }
        }
        return null;
    }

    /** A recipe ingredient of a main board card, by item id, or null. */
    private Equipment ingredient(int id) {
        for (Card c : account.player.getBagSlots()) {
            if (c.getEquipment() != null && c.getEquipment().getRecipe() != null) {
                for (Equipment e : c.getEquipment().getRecipe().getIngredients()) {
                    if (e.getId() == id) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    /** A failure: the failed opcode, on the reply the client waits for. */
    private static Message2 refuse(int replyOpcode, int failedOpcode) {
        OptionalShortPacket failure = new OptionalShortPacket();
        failure.setLevel((short) failedOpcode);
        return reply(replyOpcode, failure);
    }

    /** A draw-panel record naming the card and the role, kept in the feed. */
    private SkillResponse skillRecord(SkillItem card) {
        SkillPage page = new SkillPage();
        page.setItems(new SkillItem[][] {{card}});
        SkillResponse entry = new SkillResponse();
        entry.setPage(page);
        entry.setRecords(new String[] {account.role + " " + card.getName()});
        account.skillFeed.add(entry);
        return entry;
    }

    private synchronized List<Message2> answer(Message2 request) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request.getBody()));
        List<Message2> replies = new ArrayList<>();
        received.add((int) request.getId());
        switch (request.getId()) {
            case 4097: {
                RequestPacket login = new RequestPacket();
                login.read(in);
                account = null;
                for (Account a : world.accounts) {
                    if (a.token.equals(login.getToken())) {
                        account = a;
                    }
                }
                if (account == null) {
                    replies.add(refuse(4098, 4097));
                    break;
                }
                SessionInfoPacket session = new SessionInfoPacket();
                session.setServerId(account.serverId);
                session.setRole(account.role);
                replies.add(reply(4098));
                replies.add(reply(4100, session));
                if (!account.role.isEmpty()) {
                    replies.add(playerInfo());
                    replies.addAll(updates());
                    pushSignedIn();
                }
                break;
            }
            case 4109: {
                OptionalNameShortPacket version = new OptionalNameShortPacket();
                version.setName(world.version.url);
                version.markName();
                version.setLevel(world.version.level);
                replies.add(reply(4107, version));
                break;
            }
            case 8202: {
                Annotation name = new Annotation();
                name.setName(world.names.get(nameIndex++ % world.names.size()));
                name.addFlag(4);
                replies.add(reply(8203, name));
                break;
            }
            case 8192: {
                new RequestPacket().read(in);
                Annotation role = new Annotation();
                role.read(in);
                if (account == null || role.getName() == null || role.getName().isEmpty()) {
                    replies.add(refuse(8193, 8192));
                    break;
                }
                account.role = role.getName();
                account.roleClass = (byte) role.getType();
                replies.add(reply(8193));
                replies.add(playerInfo());
                replies.addAll(updates());
                pushSignedIn();
                break;
            }
            case 8227: {
                UnitInfo challenge = new UnitInfo();
                challenge.read(in);
                for (UnitInfo unit : account.player.getNewUnitInfos()) {
                    if (unit.getTypeId() == challenge.getTypeId()) {
                        unit.setCount((short) (unit.getCount() + 1));
                        replies.add(reply(8227));
                        replies.add(reply(8228, unit));
                    }
                }
                break;
            }
            case 8230: {
                PlayerRequest command = new PlayerRequest();
                command.read(in);
                if (command.getAction() == 85 || command.getAction() == 89 || command.getAction() == 90) {
                    replies.add(reply(8231, account.itemList));
                }
                if (command.getAction() == 28) {
                    replies.add(reply(8320, account.equipmentShop));
                }
                if (command.getAction() == 14) {
                    replies.add(reply(13314, account.tradeItems));
                    replies.add(tradeBag());
                }
                break;
            }
            case 8209:
            case 8213:
            case 8217:
            case 8233:
            case 8242:
            case 8243: {
                // A board action (collect, confirm, harvest or craft, produce, clean, plant) uses up
                // the cell's card; the board comes back with the player. 8217 also answers itself.
                Packet press = new Packet();
                press.read(in);
                Card cell = boardCard(press.getGridType(), press.getSlot());
                if (cell != null) {
                    cell.setEquipment(null);
                }
                replies.add(playerInfo());
                if (request.getId() == 8217) {
                    replies.add(reply(8217));
                }
                break;
            }
            case 8297: {
                // Unlocks the locked cells up to the slot for 15 gold a cell (main board) or 30 (big).
                Packet expand = new Packet();
                expand.read(in);
                Card[] cells = expand.getGridType() == 2 ? account.player.getTreasureSlots() : account.player.getBagSlots();
                int price = expand.getGridType() == 2 ? 30 : 15;
                int count = 0;
                for (Card c : cells) {
                    if (c.getState() == 1 && c.getSlot() <= expand.getSlot()) {
                        count++;
                    }
                }
                if (count == 0 || account.player.getGold() < count * price) {
                    break;
                }
                for (Card c : cells) {
                    if (c.getState() == 1 && c.getSlot() <= expand.getSlot()) {
                        c.setState((byte) 0);
                    }
                }
                account.player.setGold(account.player.getGold() - count * price);
                replies.add(playerInfo());
                break;
            }
            case 8215:
                replies.add(reply(8216));
                break;
            case 8343: {
                // Gives one of a recipe ingredient: one the player holds is taken (8217, the panel
                // closes); one the player has none of is refused (8344).
                Equipment given = new Equipment();
                given.read(in);
                Equipment held = ingredient(given.getId());
                if (held == null || held.getCount() < 1) {
                    replies.add(reply(8344));
                    break;
                }
                held.setCount(held.getCount() - 1);
                replies.add(reply(8217));
                break;
            }
            case 8232: {
                // Buys a listed item for its price: the gold goes and the item's count goes up.
                Equipment wanted = new Equipment();
                wanted.read(in);
                for (Card item : account.itemList.getItems()) {
                    Equipment e = item.getEquipment();
                    if (e.getId() == wanted.getId() && account.player.getGold() >= e.getPrice().getAmount()) {
                        account.player.setGold(account.player.getGold() - e.getPrice().getAmount());
                        e.setCount(e.getCount() + 1);
                        replies.add(playerInfo());
                        replies.add(reply(8231, account.itemList));
                    }
                }
                break;
            }
            case 8321: {
                Equipment buy = new Equipment();
                buy.read(in);
                Equipment[] slots = account.equipmentShop.getSlots();
                for (int i = 0; i < slots.length; i++) {
                    // A slot is bought for its price in gems.
                    int price = slots[i].getPrice().getAmount();
                    if (slots[i].getId() == buy.getId() && payGems(replies, price)) {
                        account.equipmentShop.setLockMask((byte) (account.equipmentShop.getLockMask() | 1 << i));
                    }
                }
                replies.add(reply(8320, account.equipmentShop));
                break;
            }
            case 8322: {
                account.equipmentShop.setLockMask((byte) 0);
                replies.add(reply(8320, account.equipmentShop));
                break;
            }
            case 16420: {
                replies.add(reply(16421, account.exchange));
                break;
            }
            case 16422: {
                Equipment wanted = new Equipment();
                wanted.read(in);
                for (Equipment item : account.exchange.getItems()) {
                    if (item.getId() == wanted.getId() && account.exchangeItems >= item.getPrice().getAmount()) {
                        account.exchangeItems -= item.getPrice().getAmount();
                    }
                }
                break;
            }
            case 8339: {
                Annotation hero = new Annotation();
                hero.read(in);
                Card card = new Card();
                card.read(in);
                OptionalShortPacket option = new OptionalShortPacket();
                option.read(in);
                Annotation own = account.player.getUnitOp().getUnit();
                Card held = own.getId() == hero.getOwnerId() ? own.getCardById(card.getId()) : null;
                Stats stats = held == null || held.getEquipment() == null ? null : held.getEquipment().getStats();
                int line = option.getLevel();
                if (stats == null || stats.getSkillIds() == null || line >= stats.getSkillIds().length) {
                    replies.add(reply(8340, own));
                    break;
                }
                stats.getSkillIds()[line] = (byte) line;
                stats.getValues()[line]++;
                replies.add(reply(8340, own));
                replies.add(reply(8339));
                break;
            }
            case 14336:
                replies.add(reply(14337, world.bracket));
                break;
            case 14338: {
                Player asked = new Player();
                asked.read(in);
                for (Player player : world.bracketPlayers) {
                    if (player.getIndex() == asked.getIndex()) {
                        replies.add(reply(14339, player));
                    }
                }
                break;
            }
            case 8303: {
                ProgressUpdate cancel = new ProgressUpdate();
                cancel.read(in);
                account.progress = cancel;
                break;
            }
            case 12289: {
                PageRequest entry = new PageRequest();
                entry.read(in);
                account.page = entry.getId();
                replies.add(reply(12292, account.pages));
                // The stage is entered: 12288 closes the stage map.
                replies.add(reply(12288));
                break;
            }
            case 24581: {
                account.rewardsTaken++;
                break;
            }
            case 12304: {
                account.sessionLog = new MessageBuffer();
                account.sessionLog.read(in);
                break;
            }
            case 8329: {
                replies.add(reply(8330, account.skills));
                for (SkillResponse entry : account.skillFeed) {
                    replies.add(reply(8338, entry));
                }
                break;
            }
            case 8331: {
                SkillResponse skills = account.skills;
                SkillItem drawn = null;
                for (SkillItem card : skills.getPage().getItems()[0]) {
                    if (drawn == null && card.getState() != 2) {
                        drawn = card;
                    }
                }
                if (skills.getCount() <= 0 || drawn == null) {
                    replies.add(reply(8331));
                    break;
                }
                skills.setCount((short) (skills.getCount() - 1));
                skills.setProgress(Math.min(20, skills.getProgress() + 1));
                drawn.setState((byte) 2);
                replies.add(reply(8332, skills));
                replies.add(reply(8338, skillRecord(drawn)));
                break;
            }
            case 8341: {
                SkillResponse skills = account.skills;
                if (skills.getProgress() >= 20) {
                    skills.setProgress(0);
                    skills.setCount((short) (skills.getCount() + 1));
                }
                replies.add(reply(8342, skills));
                break;
            }
            case 8335: {
                replies.add(reply(8336, account.skillList));
                break;
            }
            case 8333: {
                SkillItem taken = new SkillItem();
                taken.read(in);
                List<SkillItem> list = new ArrayList<>(Arrays.asList(account.skillList.getPage().getItems()[0]));
                if (!list.removeIf(item -> item.getId() == taken.getId())) {
                    replies.add(reply(8331));
                    break;
                }
                account.skillList.getPage().setItems(new SkillItem[][] {list.toArray(new SkillItem[0])});
                SkillPage page = new SkillPage();
                page.setItems(new SkillItem[][] {{taken}});
                SkillResponse answer = new SkillResponse();
                answer.setPage(page);
                replies.add(reply(8334, answer));
                break;
            }
            case 8337: {
                SkillItem claimed = new SkillItem();
                claimed.read(in);
                SkillItem card = null;
                for (SkillItem c : account.skills.getPage().getItems()[0]) {
                    if (c.getId() == claimed.getId() && c.getState() == 2) {
                        card = c;
                    }
                }
                if (card == null) {
                    replies.add(reply(8331));
                    break;
                }
                SkillItem[] list = account.skillList.getPage().getItems()[0];
                list = Arrays.copyOf(list, list.length + 1);
                list[list.length - 1] = claimed;
                account.skillList.getPage().setItems(new SkillItem[][] {list});
                card.setState((byte) 0);
                replies.add(reply(8338, skillRecord(card)));
                break;
            }
            case 16640:
                replies.add(reply(16641, account.levelRewards));
                break;
            case 16648: {
                TableUpdate select = new TableUpdate();
                select.read(in);
                account.levelRewards.setSelectedIndex(select.getSelectedIndex());
                replies.add(reply(16649, account.levelRewards));
                break;
            }
            case 16642: {
                TableRecord progress = account.levelRewards.getTaskProgress();
                progress.setKind((byte) 100);
                replies.add(reply(16643, progress));
                break;
            }
            case 16645:
                replies.add(reply(16646, account.levelRewards.getLevelRanges()[account.levelRewards.getSelectedIndex()]));
                break;
            case 16644: {
                RangeRecord asked = new RangeRecord();
                asked.read(in);
                TableRecord progress = account.levelRewards.getTaskProgress();
                for (RangeRecord record : progress.getItems()) {
                    if (record != null && record.getStep() == asked.getStep()) {
                        record.setStep(0);
                    }
                }
                replies.add(reply(24578));
                replies.add(reply(16643, progress));
                break;
            }
            case 16647:
                break;
            case 8226: {
                in.mark(8);
                long flags = in.readLong();
                in.reset();
                PlayerState update = new PlayerState();
                update.read(in);
                if ((flags & 0x800L) != 0) {
                    account.state.setCostumeSets(update.getCostumeSets());
                }
                if ((flags & 0x10000L) != 0) {
                    account.state.setScheme(update.getScheme());
                }
                break;
            }
            case 14612: {
                StageInfo chosen = new StageInfo();
                chosen.read(in);
                account.chapterChosen = chosen.getChapter();
                replies.add(reply(14595));
                break;
            }
            case 14602: {
                // A use takes one of the chosen chapter's remaining tries.
                for (StageInfo stage : account.chapter.getStages()) {
                    if (stage.getChapter() == account.chapterChosen && stage.getRemaining() > 0) {
                        stage.setRemaining((short) (stage.getRemaining() - 1));
                    }
                }
                replies.add(reply(14595));
                break;
            }
            case 14614: {
                StageInfo claim = new StageInfo();
                claim.read(in);
                account.stageClaims.add(claim.getTargetId());
                replies.add(reply(14595));
                break;
            }
            case 14598:
            case 14604:
            case 14606:
            case 14608:
                replies.add(reply(14595));
                break;
            case 13060:
                replies.add(reply(13061, account.reward));
                break;
            case 13062:
                replies.add(reply(13063, account.reward.getVip()));
                break;
            case 13064: {
                RewardInfo asked = new RewardInfo();
                asked.read(in);
                RewardInfo reward = account.reward.findReward(asked.getRewardId());
                if (reward != null) {
                    if (reward.isClaimable()) {
                        reward.setStatus((byte) 2);
                    }
                    replies.add(reply(13065, reward));
                }
                break;
            }
            case 8345:
                replies.add(reply(8345, account.dungeon));
                break;
            case 8346:
            case 8352: {
                TargetRecord join = new TargetRecord();
                join.read(in);
                List<TargetRecord> zone = new ArrayList<>();
                for (TargetRecord target : account.targets) {
                    if (target.getZone() == join.getZone()) {
                        zone.add(target);
                    }
                }
                StatusInfo status = new StatusInfo();
                status.setZone(join.getZone());
                status.setSection((byte) 0);
                status.setTargets(zone.toArray(new TargetRecord[0]));
                replies.add(reply(8347, status));
                break;
            }
            case 8348: {
                TargetRecord start = new TargetRecord();
                start.read(in);
                TargetRecord target = new TargetRecord();
                target.setId(account.nextTargetId++);
                target.setOwnerId(start.getOwnerId());
                target.setZone(start.getZone());
                target.setSection((byte) 0);
                for (UnitData unit : account.dungeon.getUnits()) {
                    if (unit.getId() == start.getOwnerId()) {
                        target.setName(unit.getName());
                    }
                }
                account.targets.add(target);
                DungeonInfo counts = new DungeonInfo();
                counts.setPrimaryCount((byte) Math.max(0, account.dungeon.getPrimaryCount() - 1));
                account.dungeon.setPrimaryCount(counts.getPrimaryCount());
                replies.add(reply(8350, target));
                replies.add(reply(8354, new ChangeList(new Change(1, target))));
                replies.add(reply(8362, counts));
                break;
            }
            case 8349: {
                TargetRecord asked = new TargetRecord();
                asked.read(in);
                for (TargetRecord target : account.targets) {
                    if (target.getId() == asked.getId()) {
                        replies.add(reply(8350, target));
                    }
                }
                if (replies.isEmpty()) {
                    replies.add(reply(8354, new ChangeList(new Change(2, asked))));
                }
                break;
            }
            case 8356:
            case 8360: {
                TargetRecord asked = new TargetRecord();
                asked.read(in);
                TargetRecord found = new TargetRecord();
                for (TargetRecord target : account.targets) {
                    if (target.getId() == asked.getId()) {
                        found = target;
                    }
                }
                replies.add(reply(8351, found));
                break;
            }
            case 8357:
                new TargetRecord().read(in);
                replies.add(reply(8358));
                break;
            case 8353: {
                TargetRecord flag = new TargetRecord();
                flag.read(in);
                List<Change> removed = new ArrayList<>();
                for (TargetRecord target : new ArrayList<>(account.targets)) {
                    if (target.getOwnerId() == flag.getOwnerId() && target.getZone() == flag.getZone()) {
                        account.targets.remove(target);
                        removed.add(new Change(2, target));
                    }
                }
                replies.add(reply(8354, new ChangeList(removed.toArray(new Change[0]))));
                replies.add(reply(8353));
                break;
            }
            case 8355: {
                DungeonInfo counts = new DungeonInfo();
                counts.setSecondaryCount((byte) Math.max(0, account.dungeon.getSecondaryCount() - 1));
                account.dungeon.setSecondaryCount(counts.getSecondaryCount());
                replies.add(reply(8362, counts));
                replies.add(reply(8363));
                break;
            }
            case 8359:
                replies.add(reply(24578));
                replies.add(reply(8361));
                break;
            case 17408:
                replies.add(reply(17409, account.prizeEvent));
                break;
            case 17410: {
                Annotation asked = new Annotation();
                asked.read(in);
                NamedRecord notice = new NamedRecord();
                for (Annotation row : account.prizeEvent.getRecords()) {
                    if (row.getIconId() == asked.getIconId()) {
                        notice.setName(row.getName());
                    }
                }
                replies.add(reply(17411, notice));
                break;
            }
            case 17413:
                account.prizeEvent.setMode((byte) 1);
                replies.add(reply(17414, account.prizeEvent));
                break;
            case 17434: {
                RangeRecord asked = new RangeRecord();
                asked.read(in);
                for (RangeRecord win : account.prizeEvent.getNested()) {
                    if (win.getStep() == asked.getStep()) {
                        win.setStep(0);
                    }
                }
                replies.add(reply(24578));
                break;
            }
            case 17415:
                replies.add(reply(17416, account.prizeDetail));
                break;
            case 17417:
                replies.add(reply(17418, account.prizeTree));
                break;
            case 17419:
                replies.add(reply(17420, account.prizeUpgrade));
                break;
            case 17421:
                account.prizeUpgrade.setVisible(true);
                replies.add(reply(17422, account.prizeUpgrade));
                break;
            case 17423:
                account.prizeUpgrade.setEnabled(false);
                account.prizeUpgrade.setVisible(false);
                replies.add(reply(17422, account.prizeUpgrade));
                break;
            case 17424:
                replies.add(reply(17425, account.prizeSummary));
                break;
            case 17426:
                replies.add(reply(17427, account.prizeRecords));
                break;
            case 17428:
                account.prizeRecords.setMode((byte) 0);
                replies.add(reply(17429, account.prizeRecords));
                break;
            case 17430:
                replies.add(reply(17431, account.prizeRanks));
                break;
            case 17432:
                replies.add(reply(17433, account.prizeInfo));
                break;
            case 8224: {
                DetailData detail = new DetailData();
                detail.read(in);
                account.bagDetail.setPlayerId(detail.getPlayerId());
                account.bagDetail.prepare();
                replies.add(reply(8225, account.bagDetail));
                break;
            }
            case 8249: {
                // The bag writes the request with an empty mask: with no id, the first player answers.
                Annotation asked = new Annotation();
                asked.read(in);
                PlayerState shown = account.others.get(0);
                for (PlayerState other : account.others) {
                    if (other.getPlayerId() == asked.getOwnerId()) {
                        shown = other;
                    }
                }
                replies.add(reply(8256, shown));
                break;
            }
            case 8314:
                replies.add(reply(8315, account.activityHub));
                break;
            case 8211:
            case 8260:
                // Equip and send: their requests name no card or item the stand-in could change.
                break;
            case 8280: {
                // A discard names the unit by its id: a unit the sign-in adds goes, and its removal
                // (unitOp 1) tells the client.
                Annotation discarded = new Annotation();
                discarded.read(in);
                for (PlayerUpdate update : account.updates) {
                    if (update.getUnitOp().getUnit().getId() == discarded.getId()) {
                        account.updates.remove(update);
                        update.getUnitOp().setOp(1);
                        replies.add(reply(PacketHandlers.PLAYER_INFO, update));
                        break;
                    }
                }
                break;
            }
            case 13824:
                account.upgradeTries = 0;
                replies.add(reply(13824, account.upgrade));
                replies.add(reply(13826, account.upgradeState));
                break;
            case 13827: {
                // A try costs 500 gold; its slot says whether the percent goes up by 20.
                UpgradeData upgrade = account.upgrade;
                if (account.player.getGold() < 500 || account.upgradeTries >= upgrade.getSlots().length) {
                    break;
                }
                account.player.setGold(account.player.getGold() - 500);
                if (upgrade.getSlots()[account.upgradeTries++] == 1) {
                    upgrade.setPercent((byte) Math.min(upgrade.getPercent() + 20, 100));
                }
                upgradeProgress(replies, 13828);
                replies.add(playerInfo());
                break;
            }
            case 13832: {
                // Buys a gem for the upgrade's cost in gold.
                UpgradeData upgrade = account.upgrade;
                if (account.player.getGold() < upgrade.getCost()) {
                    break;
                }
                account.player.setGold(account.player.getGold() - upgrade.getCost());
                upgrade.setGems(upgrade.getGems() + 1);
                UpgradeUpdate gems = new UpgradeUpdate();
                gems.setGems(upgrade.getGems());
                replies.add(reply(13829, gems));
                replies.add(playerInfo());
                break;
            }
            case 13835: {
                // The auto button spends a gem on a sure 20 percent.
                UpgradeData upgrade = account.upgrade;
                if (upgrade.getGems() <= 0) {
                    break;
                }
                upgrade.setGems(upgrade.getGems() - 1);
                upgrade.setPercent((byte) Math.min(upgrade.getPercent() + 20, 100));
                upgradeProgress(replies, 13829);
                break;
            }
            case 13833: {
                UpgradeUpdate stats = new UpgradeUpdate();
                stats.setStatus(account.upgradeStats);
                replies.add(reply(13826, stats));
                break;
            }
            case 13831:
            case 13834:
                // Shop and help: the client reads no answer to them.
                break;
            case 8292: {
                int itemId = in.readInt();
                in.readInt();
                byte buyLevel = in.readByte();
                in.readInt();
                byte buySlot = in.readByte();
                in.readInt();
                byte saleLevel = in.readByte();
                in.readInt();
                int saleSlot = in.readInt();
                Annotation unit = unit(itemId);
                Card buy = null;
                Card sale = null;
                if (unit != null) {
                    buy = buySlot == 4 ? tradeCard(account.cardTrade.getCards(), buyLevel) : tradeCard(unit.getCards(), buyLevel);
                    sale = saleSlot == 4 ? tradeCard(account.cardTrade.getCards(), saleLevel) : tradeCard(unit.getCards(), saleLevel);
                }
                if (buy != null && sale != null) {
                    Equipment moved = buy.getEquipment();
                    buy.setEquipment(sale.getEquipment());
                    sale.setEquipment(moved);
                    // The two cards go back as the player's changes, each at its index: the unit's
                    // in its accessory slots (the client redraws the page's tabs), the loose ones in
                    // the player's (its card grid).
                    Gson gson = new Gson();
                    JsonArray own = new JsonArray();
                    JsonArray loose = new JsonArray();
                    (buySlot == 4 ? loose : own).add(gson.toJsonTree(buy));
                    (saleSlot == 4 ? loose : own).add(gson.toJsonTree(sale));
                    JsonObject change = new JsonObject();
                    change.addProperty("mask", 0x40001);
                    change.addProperty("unitId", itemId);
                    change.add("accessorySlots", own);
                    JsonArray changes = new JsonArray();
                    changes.add(change);
                    JsonObject update = new JsonObject();
                    update.addProperty("mask", loose.size() > 0 ? 0x6000 : 0x4000);
                    update.add("accessorySlots", loose);
                    update.add("unitUpdates", changes);
                    replies.add(reply(PacketHandlers.PLAYER_INFO, gson.fromJson(update, PlayerUpdate.class)));
                }
                // 24577 carrying the request's code ends it: for 8292 and 16411 the client takes trades again.
                replies.add(refuse(PacketHandlers.ERROR_CODE, 8292));
                break;
            }
            case 16411:
                replies.add(playerState());
                replies.add(refuse(PacketHandlers.ERROR_CODE, 16411));
                break;
            case 16418:
                account.trades++;
                replies.add(reply(16419, account.tradeInfo));
                break;
            case 16403:
                replies.add(reply(16404, account.cardShop));
                break;
            case 16405: {
                // A slot's reward takes its price in gems (the card shop's slot prices); without them nothing changes.
                short slot = in.readShort();
                if (!payGems(replies, SLOT_PRICES[slot])) {
                    break;
                }
                MailUpdatePacket update = new MailUpdatePacket();
                update.setRewards(new byte[] { (byte) slot }, new short[] { 100 });
                replies.add(reply(16406, update));
                break;
            }
            case 16407: {
                byte unlocked = account.cardShop.getUnlocked();
                account.cardShop.setUnlocked((byte) (unlocked | (unlocked + 1)));
                MailUpdatePacket update = new MailUpdatePacket();
                update.setUnlocked(account.cardShop.getUnlocked());
                replies.add(reply(16408, update));
                break;
            }
            case 16409: {
                // The upgrade takes the 40000 gems the client checks for; without them nothing changes.
                if (!payGems(replies, 40000)) {
                    break;
                }
                for (Card card : account.cardShop.getCards()) {
                    card.setLevel((byte) (card.getLevel() + 1));
                }
                MailUpdatePacket update = new MailUpdatePacket();
                update.setCards(account.cardShop.getCards());
                replies.add(reply(16410, update));
                break;
            }
            case 16414: {
                // The reset takes the 100 crystals the client checks for; without them nothing changes.
                if (account.state.getCrystals() < 100) {
                    break;
                }
                account.state.setCrystals(account.state.getCrystals() - 100);
                replies.add(playerState());
                account.cardShop.setUnlocked((byte) 0);
                MailUpdatePacket update = new MailUpdatePacket();
                update.setUnlocked((byte) 0);
                replies.add(reply(16415, update));
                break;
            }
            case 8298:
                replies.add(reply(8299, account.statusList));
                break;
            case 8300: {
                StatusListPacket claim = new StatusListPacket();
                claim.read(in);
                byte[] states = account.statusList.getStates();
                if (claim.getIndex() >= 0 && claim.getIndex() < states.length && states[claim.getIndex()] == 1) {
                    states[claim.getIndex()] = 2;
                }
                replies.add(reply(8299, account.statusList));
                break;
            }
            case 14080:
                replies.add(reply(14081, account.tasks));
                break;
            case 14082: {
                TaskEntry claim = new TaskEntry();
                claim.read(in);
                int answer = 14083;
                for (TaskEntry task : account.tasks.getTasks()) {
                    if (task.getIndex() == claim.getIndex() && task.getState() == 2) {
                        task.setState((byte) 0);
                        answer = 14082;
                    }
                }
                replies.add(reply(answer));
                break;
            }
            case 16413: {
                OptionalNameBytePacket code = new OptionalNameBytePacket();
                code.read(in);
                account.boundCode = code.getName();
                break;
            }
            case 16896:
                replies.add(reply(16897, account.binding));
                break;
            case 16898:
                if (account.binding.getBoundName().isEmpty()) {
                    account.binding.setBoundName(account.bindingCode);
                }
                replies.add(reply(16899, account.binding));
                break;
            case 16900: {
                TaskInfoPacket entered = new TaskInfoPacket();
                entered.read(in);
                if (account.binding.getAccount().isEmpty()) {
                    account.binding.setAccount(entered.getAccount());
                }
                replies.add(reply(16901, account.binding));
                break;
            }
            case 16902:
                replies.add(reply(16903, account.binding));
                break;
            case 16904:
                replies.add(reply(16905, account.binding));
                break;
            case 16906: {
                TaskDetail use = new TaskDetail();
                use.read(in);
                List<TaskDetail> used = new ArrayList<>();
                for (TaskGroup group : account.binding.getGroups()) {
                    for (TaskDetail detail : group.getDetails()) {
                        if (detail.getId() == use.getId() && detail.getState() == 1) {
                            detail.setState((byte) 2);
                            used.add(detail);
                        }
                    }
                }
                // the used one, then the same reward in the other groups
                for (int i = 0; i < used.size(); i++) {
                    replies.add(reply(i == 0 ? 16907 : 16908, used.get(i)));
                }
                break;
            }
            case 13315:
                // The feed's notices rename the items here as on the client, so a later buy names them alike.
                for (ItemNotice notice : account.tradeUpdate.getNoticeList().getNotices()) {
                    for (ItemData item : account.tradeItems.getItems()) {
                        if (item.getId() == notice.getItemId()) {
                            item.setId(notice.getNewId());
                        }
                    }
                }
                replies.add(reply(13316, account.tradeUpdate));
                break;
            case 13317: {
                // A buy takes one of the item's two and one of the player's buys; a third is refused.
                ItemData buy = new ItemData();
                buy.read(in);
                for (ItemData item : account.tradeItems.getItems()) {
                    if (item.getId() == buy.getId()) {
                        if (item.getStock() < 2 && account.tradeBag.getCapacity() > 0) {
                            item.setStock((byte) (item.getStock() + 1));
                            account.tradeBag.setCapacity(account.tradeBag.getCapacity() - 1);
                        }
                        replies.add(reply(13318, item));
                        replies.add(tradeBag());
                    }
                }
                break;
            }
            case 13322: {
                ItemData purchase = new ItemData();
                purchase.read(in);
                int price = account.tradePrices[purchase.getKind()] * purchase.getAmount();
                if (account.player.getGold() >= price) {
                    account.player.setGold(account.player.getGold() - price);
                    replies.add(playerInfo());
                    // the coin button ends the first countdown, the gem button the second
                    if (purchase.getKind() == 0) {
                        account.tradeBag.setFirstCount(0);
                    } else {
                        account.tradeBag.setSecondCount(0);
                    }
                    replies.add(tradeBag());
                }
                break;
            }
            case 13326:
            case 13327: {
                ItemInfo row = new ItemInfo();
                row.read(in);
                for (ItemInfoList category : account.market) {
                    for (ItemInfo listed : category.getItems()) {
                        if (listed.getId() == row.getId() && request.getId() == 13326) {
                            account.marketApplied.remove(Integer.valueOf(listed.getId()));
                        } else if (listed.getId() == row.getId()) {
                            account.marketApplied.add(listed.getId());
                            if (listed.hasResult()) {
                                replies.add(reply(13328, listed));
                            }
                        }
                    }
                }
                break;
            }
            case 13329: {
                ItemData category = new ItemData();
                category.read(in);
                replies.add(reply(13330, account.market[category.getKind()]));
                break;
            }
            case 17152:
                replies.add(reply(17153, account.rewards));
                break;
            case 17154: {
                TaskEntry claim = new TaskEntry();
                claim.read(in);
                for (TaskEntry reward : account.rewards.getEntries()) {
                    if (reward.getIndex() == claim.getIndex() && reward.getState() == 2) {
                        reward.setState((byte) 0);
                    }
                }
                replies.add(reply(17155, account.rewards));
                break;
            }
            default:
                System.err.println("GameServer: no answer for opcode " + request.getId());
        }
        return replies;
    }
}
