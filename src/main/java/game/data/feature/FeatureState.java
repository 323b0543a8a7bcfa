package game.data.feature;

import java.util.HashSet;
import java.util.Set;

/**
 * Feature unlocks and "new" badges, by feature id (the ActionHandler action ids). The data comes
 * from the server after sign-in (model.quest.QuestManager: the open features, the quest flags, the
 * quest list's counts, the daily reward), so every feature starts locked and without a badge.
 */
public final class FeatureState {
    /**
     * One shared object; instance, INSTANCE and current all refer to it.
     */
    public static final FeatureState instance = new FeatureState();
    public static final FeatureState INSTANCE = instance;
    public static final FeatureState current = instance;

    /** Counts shown on the side menu entries. */
    public final Badges badges = new Badges();
    /**
     * Ids are boxed as Short. The short parameters keep lookups matching, while an int key would
     * box to Integer and never be found.
     */
    private final Set<Short> unlocked = new HashSet<>();
    private final Set<Short> notices = new HashSet<>();

    private FeatureState() {
    }

    public final boolean isUnlocked(short id) {
        return unlocked.contains(id);
    }

    public final void unlock(short id) {
        unlocked.add(id);
    }

    /** Replaces the open features with the given ids. */
    public final void setUnlocked(short[] ids) {
        // setUnlocked replaces the whole set, whereas unlock only adds one id.
        unlocked.clear();
        for (short id : ids) {
            unlocked.add(id);
        }
    }

    /** Replaces the notices with the given ids. */
    public final void setNotices(short[] ids) {
        notices.clear();
        for (short id : ids) {
            notices.add(id);
        }
    }

    public final void notice(short id) {
        notices.add(id);
    }

    public final boolean isEnabled(short id) {
        return isUnlocked(id);
    }

    /**
     * Static shortcut to the single instance.
     */
    public static boolean isOpen(short id) {
        return instance.isUnlocked(id);
    }

    public final boolean hasNotice(short id) {
        return notices.contains(id);
    }

    public final boolean isPending(short id) {
        return hasNotice(id);
    }

    public final void clear(short id) {
        // Removes only the badge; the unlock stays.
        notices.remove(id);
    }

    public static final class Badges {
        /**
         * Both counts stay 0 until setCounts is called.
         */
        private short unreadCount;
        private short pendingCount;

        public final short getUnreadCount() {
            return unreadCount;
        }

        public final short getPendingCount() {
            return pendingCount;
        }

        public final void setCounts(short unreadCount, short pendingCount) {
            this.unreadCount = unreadCount;
            this.pendingCount = pendingCount;
        }
    }
}
