package app.social3;

import android.app.Application;

/**
 * Builds a ContentUriCacher from the Application resolved through one injected provider,
 * constructing a new cacher on every get() call.
 */
public final class DatabaseProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private DatabaseProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static DatabaseProvider create(dagger.internal.Provider dependency) {
    return new DatabaseProvider(dependency);
  }

  public static ContentUriCacher provide(Application dependency) {
    return new ContentUriCacher(dependency);
  }

  @Override
  public ContentUriCacher get() {
    // The provider result must be an Application, otherwise the cast throws ClassCastException.
    return provide((Application) dependency.get());
  }
}
