package brideria;

import com.game.app.AppConstants;

/**
 * Game settings of the channel build.
 */
public final class GameConfig {
	public static final GameConfig config = new GameConfig();

	public String version = AppConstants.clientVersion;
}
