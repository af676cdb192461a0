package app.social3;

import android.app.Application;

public final class ConnectionStoreProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ConnectionStoreProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ConnectionStoreProvider create(lx.g_2 dependency) {
    return new ConnectionStoreProvider(dependency);
  }

  /**
   * Always builds a fresh MediaFileValidator wrapping the Application; the static form serves
   * callers already holding the Application.
   */
  public static MediaFileValidator provide(Application dependency) {
    return new MediaFileValidator(dependency);
  }

  @Override
  public MediaFileValidator get() {
    return provide((Application) dependency.get());
  }
}
