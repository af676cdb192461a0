package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

public final class ManagerFactory implements DaggerFactory<analytics.CompositeAnalytics> {
  private final DaggerProvider<android.app.Application> application;

  /**
   * Named listener, but it holds the AppPreferences passed to provideAnalytics.
   */
  private final DaggerProvider<app.prefs.AppPreferences> listener;

  private ManagerFactory(DaggerProvider<android.app.Application> application,
      DaggerProvider<app.prefs.AppPreferences> listener) {
    this.application = application;
    this.listener = listener;
  }

  public static ManagerFactory create(DaggerProvider<android.app.Application> application,
      DaggerProvider<app.prefs.AppPreferences> listener) {
    return new ManagerFactory(application, listener);
  }

  public static analytics.CompositeAnalytics provide(android.app.Application application,
      app.prefs.AppPreferences listener) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideAnalytics(application, listener));
  }

  @Override
  public analytics.CompositeAnalytics get() {
    // Application is pulled before preferences on every call; this factory keeps no
    // CompositeAnalytics between calls.
    return provide(application.get(), listener.get());
  }
}
