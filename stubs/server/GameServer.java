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
import app.index.PlayerRequest;
import app.index.PlayerState;
import app.index.PlayerUpdate;
import app.index.ProgressUpdate;
import app.index.UnitInfo;
import app.model.Equipment;
import app.model.EquipmentInfo;
import app.model.ExchangeData;
import app.net.packet.OptionalNameShortPacket;
import app.net.packet.OptionalShortPacket;
import app.table.RangeRecord;
import app.table.TableRecord;
import app.table.TableUpdate;
import com.game.app.PacketHandlers;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import core.io.serial.StreamSerializable;
import engine.core.net.Message2;
import engine.core.net.NetworkClient;
import model.board.Card;
import model.item.Stats;
import model.mail.MailUpdatePacket;
import model.shop.ShopInventory;
import model.tournament.Bracket;
import model.tournament.Player;
import model.page.PageData;
import model.page.PageRequest;
import proto.account.RequestPacket;
import proto.account.SessionInfoPacket;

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
        /** The level-range rewards (16640 to 16649): the ranges, the selected one and its progress. */
        public TableUpdate levelRewards;
        /** The draw panel: progress, draws left and the four cards (8330). */
        public SkillResponse skills;
        /** The draw panel's list page (8336). */
        public SkillResponse skillList;
        /** The draw panel's records, each with the card it names (8338). */
        public List<SkillResponse> skillFeed;
        /** The pages of the grid (12292), and the page last entered (12289). */
        public PageData pages;
        public short page;
        /** The equipment shop (8320): six slots, bit i of the lock mask marks slot i bought. */
        public EquipmentInfo equipmentShop;
        /** The exchange rows (16421), and the count of the item they cost (type 8). */
        public ExchangeData exchange;
        public int exchangeItems;
        /** The loadout (units, nine-slot sets, their kinds, the chosen set); 8226 changes it. No
         *  message of the client reads it: a test hands it over as the player's state. */
        public PlayerState loadout;
        /** The running progress task (8302 carries it); a cancel (8303) keeps what the client wrote. */
        public ProgressUpdate progress;
        /** The card trade page's items (eight cards each) and loose cards; 8292 swaps two cards'
         *  equipment and answers with them on 8256. A test hands them over as the player's state. */
        public PlayerState cardTrade;
        /** The card shop (16404): twelve cards and the unlocked upgrade slots; 16405-16414 change it. */
        public ShopInventory cardShop;
    }

    private static GameServer running;

    public final World world;
    private final HttpServer http;
    /** The account of the last login; later requests act on it. */
    private Account account;
    private int nameIndex;
    /** Messages the server sends of its own accord (8302): they go out with the next reply. */
    private final List<Message2> pushed = new ArrayList<>();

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

    private static Message2 reply(int opcode, StreamSerializable... payloads) {
        Message2 message = Message2.create((short) opcode);
        for (StreamSerializable payload : payloads) {
            message.write(payload);
        }
        return message;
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
                if (command.getAction() == 28) {
                    replies.add(reply(8320, account.equipmentShop));
                }
                break;
            }
            case 8321: {
                Equipment buy = new Equipment();
                buy.read(in);
                Equipment[] slots = account.equipmentShop.getSlots();
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i].getId() == buy.getId()) {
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
                    account.loadout.setCostumeSets(update.getCostumeSets());
                }
                if ((flags & 0x10000L) != 0) {
                    account.loadout.setScheme(update.getScheme());
                }
                break;
            }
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
                Card buy = null;
                Card sale = null;
                for (Annotation item : account.cardTrade.getItems()) {
                    if (item.getId() == itemId) {
                        buy = buySlot == 4 ? tradeCard(account.cardTrade.getCards(), buyLevel) : tradeCard(item.getCards(), buyLevel);
                        sale = saleSlot == 4 ? tradeCard(account.cardTrade.getCards(), saleLevel) : tradeCard(item.getCards(), saleLevel);
                    }
                }
                if (buy != null && sale != null) {
                    Equipment moved = buy.getEquipment();
                    buy.setEquipment(sale.getEquipment());
                    sale.setEquipment(moved);
                }
                replies.add(reply(8256, account.cardTrade));
                break;
            }
            case 16411:
                replies.add(reply(8256, account.cardTrade));
                break;
            case 16403:
                replies.add(reply(16404, account.cardShop));
                break;
            case 16405: {
                MailUpdatePacket update = new MailUpdatePacket();
                update.setRewards(new byte[] { (byte) in.readShort() }, new short[] { 100 });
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
                for (Card card : account.cardShop.getCards()) {
                    card.setLevel((byte) (card.getLevel() + 1));
                }
                MailUpdatePacket update = new MailUpdatePacket();
                update.setCards(account.cardShop.getCards());
                replies.add(reply(16410, update));
                break;
            }
            case 16414: {
                account.cardShop.setUnlocked((byte) 0);
                MailUpdatePacket update = new MailUpdatePacket();
                update.setUnlocked((byte) 0);
                replies.add(reply(16415, update));
                break;
            }
            default:
                System.err.println("GameServer: no answer for opcode " + request.getId());
        }
        return replies;
    }
}
