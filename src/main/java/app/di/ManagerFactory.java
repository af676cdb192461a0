/*
 * Supplies CompositeAnalytics to Dagger: get resolves the Application and AppPreferences providers
 * and passes both to AppModule.INSTANCE.provideAnalytics, with checkNotNull turning a null result
 * into an exception.
 */
package app.di;




public final class ManagerFactory implements dagger.internal.Factory<analytics.CompositeAnalytics> {
  private final dagger.internal.Provider<android.app.Application> application;

  /**
   * Provider of the AppPreferences that provideAnalytics receives second, after the Application.
   */
  private final dagger.internal.Provider<app.prefs.AppPreferences> listener;

  private ManagerFactory(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<app.prefs.AppPreferences> listener) {
    this.application = application;
    this.listener = listener;
  }

  public static ManagerFactory create(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<app.prefs.AppPreferences> listener) {
    return new ManagerFactory(application, listener);
  }

  public static analytics.CompositeAnalytics provide(android.app.Application application,
      app.prefs.AppPreferences listener) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideAnalytics(application, listener));
  }

  /**
   * Resolves both providers on every call, application first, so the scoping of those providers
   * decides whether instances are shared.
   */
  @Override
  public analytics.CompositeAnalytics get() {
    return provide(application.get(), listener.get());
  }
}
