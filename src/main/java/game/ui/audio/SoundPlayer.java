package game.ui.audio;

/** The sound effects. The project holds no sounds, so nothing plays; the calls are kept. */
public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    private SoundPlayer() {
    }

    public final void stopAll() {
    }

    public static void playNext() {
    }
}
