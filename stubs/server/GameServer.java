/*
 * STAND-IN for the game server, which cannot be had here. A plain HTTP server on this machine
 * (the sp_sev_url of src/main/assets/config.xml) that decodes the client's frames and answers the
 * opcodes the jobs send, with replies built by the project's own packet classes from a small world
 * (world.json beside this file), changed in memory by what the client asks.
 */
package server;

import app.index.Annotation;
import app.index.PlayerRequest;
import app.index.PlayerUpdate;
import app.index.UnitInfo;
import app.model.Equipment;
import app.model.EquipmentInfo;
import app.model.ExchangeData;
import app.net.packet.OptionalNameShortPacket;
import app.net.packet.OptionalShortPacket;
import com.game.app.PacketHandlers;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import core.io.serial.StreamSerializable;
import data.upgrade.RowInfo;
import data.upgrade.UpgradeData;
import data.upgrade.UpgradeUpdate;
import engine.core.net.Message2;
import engine.core.net.NetworkClient;
import model.board.Card;
import model.item.Stats;
import model.tournament.Bracket;
import model.tournament.Player;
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
    }

    private static GameServer running;

    public final World world;
    private final HttpServer http;
    /** The account of the last login; later requests act on it. */
    private Account account;
    private int nameIndex;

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
        }
        exchange.sendResponseHeaders(200, out.size() == 0 ? -1 : out.size());
        try (OutputStream body = exchange.getResponseBody()) {
            out.writeTo(body);
        }
    }

    /** The player's state, its hero named after the role. */
    private Message2 playerInfo() {
        account.player.getUnitOp().getUnit().setName(account.role);
        return reply(PacketHandlers.PLAYER_INFO, account.player);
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

    /** A failure: the failed opcode, on the reply the client waits for. */
    private static Message2 refuse(int replyOpcode, int failedOpcode) {
        OptionalShortPacket failure = new OptionalShortPacket();
        failure.setLevel((short) failedOpcode);
        return reply(replyOpcode, failure);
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
            default:
                System.err.println("GameServer: no answer for opcode " + request.getId());
        }
        return replies;
    }
}
