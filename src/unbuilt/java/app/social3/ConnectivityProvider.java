package app.social3;

import android.net.ConnectivityManager;

public final class ConnectivityProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ConnectivityProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ConnectivityProvider create(lx.g_2 dependency) {
    return new ConnectivityProvider(dependency);
  }

  /**
   * Wraps the ConnectivityManager the lookup supplies; each get() builds a new
   * MeteredNetworkChecker rather than reusing one.
   */
  public static MeteredNetworkChecker provide(ConnectivityManager dependency) {
    return new MeteredNetworkChecker(dependency);
  }

  @Override
  public MeteredNetworkChecker get() {
    return provide((ConnectivityManager) dependency.get());
  }
}
