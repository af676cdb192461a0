package app.social3;

import app.drasarel.DrasaRelService;

public final class SettingsProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private SettingsProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static SettingsProvider create(dagger.internal.Provider dependency) {
    return new SettingsProvider(dependency);
  }

  /**
   * Wraps DrasaRelService in a new FeatureAllowanceUseCase; get() does so on every call with a
   * freshly resolved service.
   */
  public static FeatureAllowanceUseCase provide(DrasaRelService dependency) {
    return new FeatureAllowanceUseCase(dependency);
  }

  @Override
  public FeatureAllowanceUseCase get() {
    return provide((DrasaRelService) dependency.get());
  }
}
