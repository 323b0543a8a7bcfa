package game.data.state;

import model.friend.FriendListPacket;

/**
 * The player's friends, as the server last sent them (FriendListHandler).
 */
public final class FriendManager {
    public static final FriendManager INSTANCE = new FriendManager();
    private String[] names = new String[0];

    private FriendManager() {
    }

    public final void apply(FriendListPacket packet) {
        // A null list becomes an empty array, so getNames never returns null.
        names = packet.getNames() == null ? new String[0] : packet.getNames();
    }

    public final String[] getNames() {
        return names;
    }
}
