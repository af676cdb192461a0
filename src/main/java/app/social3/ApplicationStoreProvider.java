/*
 * Builds a FileUriProvider from the Application resolved through one injected provider; each get()
 * call constructs a fresh instance.
 */
package app.social3;

import android.app.Application;

public final class ApplicationStoreProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ApplicationStoreProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ApplicationStoreProvider create(dagger.internal.Provider dependency) {
    return new ApplicationStoreProvider(dependency);
  }

  public static FileUriProvider provide(Application dependency) {
    return new FileUriProvider(dependency);
  }

  @Override
  public FileUriProvider get() {
    // The provider is asked again on every call, and its result must be an Application or the cast
    // throws.
    return provide((Application) dependency.get());
  }
}
