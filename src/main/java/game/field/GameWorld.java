package game.field;

import data.buffer.MessageBuffer;

/**
 * The game world under the screens: its tick, its message buffer and its board (the scroll and
 * camera target, the team leader and the player whose turn is shown).
 */
public final class GameWorld {
    /**
     * This is the one world, built when the class is first used. The constructor is private, so
     * get() is the only way to reach it.
     */
    private static final GameWorld instance = new GameWorld();
    public static int tick;
    public static MessageBuffer messageBuffer = new MessageBuffer();

    public final Board board = new Board();

    private GameWorld() {
    }

    public static GameWorld get() {
        return instance;
    }

    /**
     * Holds the board of the one world. The leader is made with the board and is never replaced,
     * so getLeader always returns the same unit.
     */
    public static final class Board {
        /** The player whose turn is shown, or null. */
        public Unit activePlayer;
        public int targetX;
        public int targetY;
        private int scrollX;
        private int scrollY;
        private final Unit leader = new Unit();

        public final void setScrollX(int x) {
            scrollX = x;
        }

        public final void setScrollY(int y) {
            scrollY = y;
        }

        public final int getScrollX() {
            return scrollX;
        }

        public final void setTargetX(int x) {
            targetX = x;
        }

        public final Unit getLeader() {
            return leader;
        }
    }

    /** A unit on the board: its place, side, mode and state. */
    public static final class Unit {
        public int x;
        public int y;
        private byte side;
        private byte mode;
        /**
         * Each unit owns one State for its whole life, and getState returns that same object every
         * time.
         */
        private final State state = new State();

        public final State getState() {
            return state;
        }

        public final byte getSide() {
            return side;
        }

        public final void setMode(byte mode) {
            this.mode = mode;
        }

        public final void setY(int y) {
            this.y = y;
        }

        public final int getX() {
            return x;
        }

        public final int getY() {
            return y;
        }
    }

    public static final class State {
        private byte phase;

        public final byte getPhase() {
            return phase;
        }
    }
}
