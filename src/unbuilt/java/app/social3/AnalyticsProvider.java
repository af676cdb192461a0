package app.social3;

import app.prefs.AppPreferences;

public final class AnalyticsProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private AnalyticsProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static AnalyticsProvider create(lx.g_2 dependency) {
    return new AnalyticsProvider(dependency);
  }

  /**
   * Yields a new TooltipUseCase over AppPreferences on every call, including each get().
   */
  public static TooltipUseCase provide(AppPreferences dependency) {
    return new TooltipUseCase(dependency);
  }

  @Override
  public TooltipUseCase get() {
    return provide((AppPreferences) dependency.get());
  }
}
