package app.social3;

import android.app.Application;

/**
 * Builds a CachedMediaResolver from the Application resolved through one injected provider,
 * constructing a new resolver on every get() call.
 */
public final class StorageProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private StorageProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static StorageProvider create(dagger.internal.Provider dependency) {
    return new StorageProvider(dependency);
  }

  public static CachedMediaResolver provide(Application dependency) {
    return new CachedMediaResolver(dependency);
  }

  @Override
  public CachedMediaResolver get() {
    // The provider must yield an Application or the cast throws ClassCastException.
    return provide((Application) dependency.get());
  }
}
