package game.ui.audio;

/** STAND-IN for the audio device: the background music, whether it plays and the track (ResultScreen sets
 *  both as it closes). The project holds no music, so nothing plays. */
public final class MusicPlayer {
    public static final MusicPlayer instance = new MusicPlayer();
    /**
     * The track is static and shared by the process. Setting it does not change playing.
     */
    public static byte trackId;
    private boolean playing;

    private MusicPlayer() {
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final boolean isPlaying() {
        return playing;
    }
}
