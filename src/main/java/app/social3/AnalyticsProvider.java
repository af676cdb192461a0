/*
 * Builds a TooltipUseCase around the AppPreferences resolved from one injected provider,
 * constructing a new use case on each get() call.
 */
package app.social3;

import app.prefs.AppPreferences;

public final class AnalyticsProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private AnalyticsProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static AnalyticsProvider create(dagger.internal.Provider dependency) {
    return new AnalyticsProvider(dependency);
  }

  public static TooltipUseCase provide(AppPreferences dependency) {
    return new TooltipUseCase(dependency);
  }

  @Override
  public TooltipUseCase get() {
    // A provider result that is not AppPreferences fails here with ClassCastException.
    return provide((AppPreferences) dependency.get());
  }
}
