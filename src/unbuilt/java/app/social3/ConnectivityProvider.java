package app.social3;

import android.net.ConnectivityManager;

/**
 * Builds a MeteredNetworkChecker around the ConnectivityManager taken from one injected provider,
 * creating a new checker on each get() call.
 */
public final class ConnectivityProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ConnectivityProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ConnectivityProvider create(dagger.internal.Provider dependency) {
    return new ConnectivityProvider(dependency);
  }

  public static MeteredNetworkChecker provide(ConnectivityManager dependency) {
    return new MeteredNetworkChecker(dependency);
  }

  @Override
  public MeteredNetworkChecker get() {
    // The provider must return a ConnectivityManager; any other type throws ClassCastException
    // here.
    return provide((ConnectivityManager) dependency.get());
  }
}
