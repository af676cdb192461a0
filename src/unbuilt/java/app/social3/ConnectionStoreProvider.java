package app.social3;

import android.app.Application;

/**
 * Builds a MediaFileValidator from the Application resolved through one injected provider,
 * constructing a new validator each time get() runs.
 */
public final class ConnectionStoreProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ConnectionStoreProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ConnectionStoreProvider create(dagger.internal.Provider dependency) {
    return new ConnectionStoreProvider(dependency);
  }

  public static MediaFileValidator provide(Application dependency) {
    return new MediaFileValidator(dependency);
  }

  @Override
  public MediaFileValidator get() {
    // The provider is asked again on every call and must return an Application, or the cast
    // throws.
    return provide((Application) dependency.get());
  }
}
