package app.social3;

import android.app.Application;

public final class StorageProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private StorageProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static StorageProvider create(lx.g_2 dependency) {
    return new StorageProvider(dependency);
  }

  /**
   * Builds a new CachedMediaResolver on each call, from the Application the lookup supplies at
   * that time.
   */
  public static CachedMediaResolver provide(Application dependency) {
    return new CachedMediaResolver(dependency);
  }

  @Override
  public CachedMediaResolver get() {
    return provide((Application) dependency.get());
  }
}
