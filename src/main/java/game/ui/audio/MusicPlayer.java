package game.ui.audio;

/** The background music: whether it plays, and the track (ResultScreen sets both as it closes). */
public final class MusicPlayer {
    public static final MusicPlayer instance = new MusicPlayer();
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
