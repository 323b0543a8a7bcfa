package com.game.app;

import app.index.PlayerState;
import app.state.GameDataManager;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.event.net.MessageKey;
import engine.core.net.Message2;
import engine.core.session.GameSession;

/**
 * The global message handlers of the game, bound to their opcodes once the game opens. The code
 * names none of these opcodes but the card shop's (mail) ones; the others are chosen beside the
 * replies they go with.
 */
public final class PacketHandlers {
    /** The player's state, sent after sign-in and after each change. */
    public static final short PLAYER_INFO = 8194;
    /** The open features (QuestManager), the quest list and the quest flags (notices). */
    public static final short QUEST_OPEN = 8195;
    public static final short QUEST_LIST = 8196;
    public static final short QUEST_FLAG = 8197;
    /** The daily reward; its handler then posts the local 0x2008 (8200). */
    public static final short DAILY_REWARD = 8201;
    public static final short FRIEND_LIST = 8204;
    /** A player's state: the player's own after sign-in and after a change, or another player's
     *  as the bag asks for it (8249). */
    public static final short PLAYER_STATE = 8256;
    /** The player's items and the shop's goods, beside the inventory (8256). */
    public static final short ITEM_LIST = 8257;
    public static final short SHOP_LIST = 8258;
    /** The player's typed item counts (GameDataManager's item bag), sent after sign-in. */
    public static final short ITEM_BAG = 8259;
    /** The item list screen's data, its list and one item, beside its own 8231, 8240 and 8241. */
    public static final short TASK_STATE = 8234;
    public static final short TASK_REWARD = 8244;
    public static final short TASK_COMPLETE = 8245;
    public static final short RANK_LIST = 12293;
    /** The card shop's inventory (answer to 16403) and its updates (answers to 16405, 16407, 16409, 16414). */
    public static final short MAIL_LIST = 16404;
    public static final short[] MAIL_UPDATES = { 16406, 16408, 16410, 16415 };
    /** A failed request: the failed opcode, beside the generic reply 24578. */
    public static final short ERROR_CODE = 24577;

    /**
     * Kept so that register() binds only once.
     */
    private static PacketHandlers instance;

    private PacketHandlers() {
        GameSession session = GameSession.getInstance();
        session.bind(PLAYER_INFO, new PlayerInfoHandler(this));
        session.bind(QUEST_OPEN, new QuestOpenHandler(this));
        session.bind(QUEST_LIST, new QuestListHandler(this));
        session.bind(QUEST_FLAG, new QuestFlagHandler(this));
        session.bind(DAILY_REWARD, new DailyRewardHandler(this));
        session.bind(FRIEND_LIST, new FriendListHandler(this));
        // The own player's state is handled in this class; see onPlayerState.
        session.bind(PLAYER_STATE, this::onPlayerState);
        // The item bag is read in place into GameDataManager's bag.
        session.bind(ITEM_BAG, e -> ((TouchEvent) e).message.read(GameDataManager.INSTANCE.getItemBag()));
        session.bind(ITEM_LIST, new ItemListHandler(this));
        session.bind(SHOP_LIST, new ShopListHandler(this));
        session.bind(TASK_STATE, new TaskStateHandler(this));
        session.bind(TASK_REWARD, new TaskRewardHandler(this));
        session.bind(TASK_COMPLETE, new TaskCompleteHandler(this));
        session.bind(RANK_LIST, new RankListHandler(this));
        session.bind(MAIL_LIST, new MailListHandler(this));
        // MailSendHandler is the same class as MailReadHandler; it is left out of the build.
        MailReadHandler mailUpdate = new MailReadHandler(this);
        for (short code : MAIL_UPDATES) {
            session.bind(code, mailUpdate);
        }
        session.bind(ERROR_CODE, new ErrorCodeHandler(this));
    }

    /**
     * Reads a player's state into the player's own when it is the own: the first one, or one that
     * names no other player. Then, as the update's handler and the slot changes do, tells the views
     * that show it (0x1fff; the card trade page's items 0x300B and cards 0x300A). Another player's
     * state goes on to the bag that asked for it.
     */
    private void onPlayerState(Event event) {
        Message2 message = ((TouchEvent) event).message;
        PlayerState own = GameDataManager.INSTANCE.getPlayerData();
        PlayerState state = new PlayerState();
        message.read(state);
        // Own id 0 means no state is held yet, so the first state is taken as the own. For
        // example, with own 42, a state for 42 or 0 is taken and one for 77 is not.
        if (own.getPlayerId() == 0 || state.getPlayerId() == 0 || state.getPlayerId() == own.getPlayerId()) {
            // The message is read a second time, this time into the player's own state.
            message.read(own);
            GameSession session = GameSession.getInstance();
            // 0x1fff goes through send; the other two are broadcast.
            session.send(new MessageKey((short) 0x1fff));
            session.broadcast(new MessageKey((short) 0x300B));
            session.broadcast(new MessageKey((short) 0x300A));
        }
    }

    /** Binds the handlers, once. */
    public static void register() {
        // Repeat calls do nothing, so no handler is bound twice.
        if (instance == null) {
            instance = new PacketHandlers();
        }
    }
}
