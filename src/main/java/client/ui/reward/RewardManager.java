package client.ui.reward;

/**
 * Holds the client version the reward screens report.
 */
public final class RewardManager
{
  public static final RewardManager instance = new RewardManager();

  /**
   * Null until something sets it.
   */
  public String version;
}
