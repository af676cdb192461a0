package app.social3;

import android.app.Application;

public final class DatabaseProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private DatabaseProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static DatabaseProvider create(lx.g_2 dependency) {
    return new DatabaseProvider(dependency);
  }

  /**
   * Constructs a new ContentUriCacher on each call, so separate get() calls return distinct
   * instances.
   */
  public static ContentUriCacher provide(Application dependency) {
    return new ContentUriCacher(dependency);
  }

  @Override
  public ContentUriCacher get() {
    return provide((Application) dependency.get());
  }
}
