package game.ui.audio;

/** STAND-IN for the audio device: the sound effects. The project holds no sounds, so nothing plays; the calls are kept. */
public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    private SoundPlayer() {
    }

    public final void stopAll() {
    }

    /**
     * This method is static, unlike stopAll, so it is called on the class.
     */
    public static void playNext() {
    }
}
