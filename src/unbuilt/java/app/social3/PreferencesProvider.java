package app.social3;

import android.app.Application;

public final class PreferencesProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private PreferencesProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static PreferencesProvider create(lx.g_2 dependency) {
    return new PreferencesProvider(dependency);
  }

  /**
   * Builds a new ContactEngagementUseCase from the Application; get() repeats this on every call
   * with the current lookup result.
   */
  public static ContactEngagementUseCase provide(Application dependency) {
    return new ContactEngagementUseCase(dependency);
  }

  @Override
  public ContactEngagementUseCase get() {
    return provide((Application) dependency.get());
  }
}
