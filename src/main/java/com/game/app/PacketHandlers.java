package com.game.app;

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
    /** The player's items and the shop's goods, beside the inventory (8256). */
    public static final short ITEM_LIST = 8257;
    public static final short SHOP_LIST = 8258;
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

    private static PacketHandlers instance;

    private PacketHandlers() {
        GameSession session = GameSession.getInstance();
        session.bind(PLAYER_INFO, new PlayerInfoHandler(this));
        session.bind(QUEST_OPEN, new QuestOpenHandler(this));
        session.bind(QUEST_LIST, new QuestListHandler(this));
        session.bind(QUEST_FLAG, new QuestFlagHandler(this));
        session.bind(DAILY_REWARD, new DailyRewardHandler(this));
        session.bind(FRIEND_LIST, new FriendListHandler(this));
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

    /** Binds the handlers, once. */
    public static void register() {
        if (instance == null) {
            instance = new PacketHandlers();
        }
    }
}
