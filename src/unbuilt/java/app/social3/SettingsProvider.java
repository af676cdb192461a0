package app.social3;

import app.drasarel.DrasaRelService;

public final class SettingsProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private SettingsProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static SettingsProvider create(lx.g_2 dependency) {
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
