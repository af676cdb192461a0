package app.social3;

import android.app.Application;

/**
 * Produces a new FileUriProvider on each get(), built from the Application the lookup resolves at
 * that time.
 */
public final class ApplicationStoreProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ApplicationStoreProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ApplicationStoreProvider create(lx.g_2 dependency) {
    return new ApplicationStoreProvider(dependency);
  }

  public static FileUriProvider provide(Application dependency) {
    return new FileUriProvider(dependency);
  }

  @Override
  public FileUriProvider get() {
    return provide((Application) dependency.get());
  }
}
