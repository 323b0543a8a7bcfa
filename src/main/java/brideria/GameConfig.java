package brideria;

import com.game.app.AppConstants;

import timer.Timer;

/**
 * Game settings of the channel build.
 */
public final class GameConfig {
	public static final GameConfig config = new GameConfig();

	/**
	 * Read once when config is built; a later change to clientVersion is not seen here.
	 */
	public String version = AppConstants.clientVersion;

	/** BrideRia's timer: each fire starts a payment. Nothing in the program schedules it. */
	public final Timer timer = new Timer(1000, new BrideRia(this));
}
