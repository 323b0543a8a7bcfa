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
import app.index.ProgressUpdate;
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
import engine.core.net.Message2;
import engine.core.net.NetworkClient;
import model.board.Card;
import model.item.Stats;
import model.tournament.Bracket;
import model.tournament.Player;
import model.page.PageData;
import model.page.PageRequest;
import app.net.packet.OptionalNameBytePacket;
import protocol.mission.TaskDetail;
import protocol.status.StatusListPacket;
import protocol.task.TaskEntry;
import protocol.task.TaskGroup;
import protocol.task.TaskInfoPacket;
import protocol.task.TaskListPacket;
import protocol.tasklist.TaskListResponse;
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
        /** The pages of the grid (12292), and the page last entered (12289). */
        public PageData pages;
        public short page;
        /** The equipment shop (8320): six slots, bit i of the lock mask marks slot i bought. */
        public EquipmentInfo equipmentShop;
        /** The exchange rows (16421), and the count of the item they cost (type 8). */
        public ExchangeData exchange;
        public int exchangeItems;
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
