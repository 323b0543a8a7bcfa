package engine.core.net;

/**
 * Where the game server is: the URL the client posts its frames to.
 */
public final class NetworkConfig
{
  private static final NetworkConfig instance = new NetworkConfig();

  /**
   * Volatile because the network thread reads it while another thread may set it. It is null until
   * set.
   */
  private volatile String serverUrl;

  public static NetworkConfig getInstance()
  {
    return instance;
  }

  public void setServerUrl(String url)
  {
    serverUrl = url;
  }

  public void setSevUrl(String url)
  {
    setServerUrl(url);
  }

  public String getServerUrl()
  {
    return serverUrl;
  }
}
