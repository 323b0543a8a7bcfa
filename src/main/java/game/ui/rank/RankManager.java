package game.ui.rank;

import model.rank.RankListPacket;

/**
 * The rank list as the server last sent it (RankListHandler).
 */
public final class RankManager {
    public static final RankManager INSTANCE = new RankManager();
    private RankListPacket list;

    private RankManager() {
    }

    public final void apply(RankListPacket packet) {
        // This replaces the whole list, and a null packet clears it.
        list = packet;
    }

    public final RankListPacket getList() {
        return list;
    }
}
