package app.social3;

import android.app.Application;

/**
 * Builds a ContactEngagementUseCase from the Application resolved through one injected provider,
 * creating a new use case each time get() runs.
 */
public final class PreferencesProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private PreferencesProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static PreferencesProvider create(dagger.internal.Provider dependency) {
    return new PreferencesProvider(dependency);
  }

  public static ContactEngagementUseCase provide(Application dependency) {
    return new ContactEngagementUseCase(dependency);
  }

  @Override
  public ContactEngagementUseCase get() {
    // Each call asks the provider again; a non-Application result throws ClassCastException.
    return provide((Application) dependency.get());
  }
}
