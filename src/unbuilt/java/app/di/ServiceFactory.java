/*
 * Builds an AccountSessionManager from thirteen dependencies. create stores one Provider per
 * dependency; get pulls a value from each in constructor order and passes them to the static
 * provide, which calls the constructor. Nothing is cached here, so each get call builds a new
 * manager and asks every provider again.
 */
package app.di;



public final class ServiceFactory implements dagger.internal.Factory<app.di.AccountSessionManager> {
  /**
   * Field names do not match the types they hold (config carries the AccountStore, cache the
   * CompositeAnalytics, and so on); position in the constructor and in get, not the name, ties
   * each provider to its AccountSessionManager parameter.
   */
  private final dagger.internal.Provider<android.app.Application> application;

  private final dagger.internal.Provider<app.accounts.AccountStore> config;

  private final dagger.internal.Provider<analytics.CompositeAnalytics> cache;

  private final dagger.internal.Provider<app.config.CompositeConfigSource> repository;

  private final dagger.internal.Provider<analytics.CompositeLogger> preferences;

  private final dagger.internal.Provider<app.push.PushManager> service;

  private final dagger.internal.Provider<okhttp3.OkHttpClient> client;

  private final dagger.internal.Provider<app.prefs.AppPreferences> account;

  private final dagger.internal.Provider<coroutines.ApplicationScope> scheduler;

  private final dagger.internal.Provider<app.recaptcha.RecaptchaTokenClient> analytics;

  private final dagger.internal.Provider<app.changeevent.ResultThunk> sync;

  private final dagger.internal.Provider<consent.ConsentManager> payments;

  private final dagger.internal.Provider<app.account.api.AccountOperations> tokens;

  /**
   * Private so that instances come only from create; the providers are stored as given, with no
   * checks, and are read only when get runs.
   */
  private ServiceFactory(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<app.accounts.AccountStore> config,
      dagger.internal.Provider<analytics.CompositeAnalytics> cache,
      dagger.internal.Provider<app.config.CompositeConfigSource> repository,
      dagger.internal.Provider<analytics.CompositeLogger> preferences,
      dagger.internal.Provider<app.push.PushManager> service, dagger.internal.Provider<okhttp3.OkHttpClient> client,
      dagger.internal.Provider<app.prefs.AppPreferences> account,
      dagger.internal.Provider<coroutines.ApplicationScope> scheduler,
      dagger.internal.Provider<app.recaptcha.RecaptchaTokenClient> analytics,
      dagger.internal.Provider<app.changeevent.ResultThunk> sync,
      dagger.internal.Provider<consent.ConsentManager> payments,
      dagger.internal.Provider<app.account.api.AccountOperations> tokens) {
    this.application = application;
    this.config = config;
    this.cache = cache;
    this.repository = repository;
    this.preferences = preferences;
    this.service = service;
    this.client = client;
    this.account = account;
    this.scheduler = scheduler;
    this.analytics = analytics;
    this.sync = sync;
    this.payments = payments;
    this.tokens = tokens;
  }

  /**
   * Takes the providers in the same order as the constructor and hands them over unchanged.
   */
  public static ServiceFactory create(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<app.accounts.AccountStore> config,
      dagger.internal.Provider<analytics.CompositeAnalytics> cache,
      dagger.internal.Provider<app.config.CompositeConfigSource> repository,
      dagger.internal.Provider<analytics.CompositeLogger> preferences,
      dagger.internal.Provider<app.push.PushManager> service, dagger.internal.Provider<okhttp3.OkHttpClient> client,
      dagger.internal.Provider<app.prefs.AppPreferences> account,
      dagger.internal.Provider<coroutines.ApplicationScope> scheduler,
      dagger.internal.Provider<app.recaptcha.RecaptchaTokenClient> analytics,
      dagger.internal.Provider<app.changeevent.ResultThunk> sync,
      dagger.internal.Provider<consent.ConsentManager> payments,
      dagger.internal.Provider<app.account.api.AccountOperations> tokens) {
    // Returns a new factory on each call, unlike ConfigFactory's shared instance; that factory
    // keeps these providers for every later get.
    return new ServiceFactory(application, config, cache, repository, preferences, service, client, account, scheduler, analytics, sync, payments, tokens);
  }

  /**
   * Callable without a factory when the values are already at hand; the arguments go straight into
   * the AccountSessionManager constructor in the order received.
   */
  public static app.di.AccountSessionManager provide(android.app.Application application,
      app.accounts.AccountStore config, analytics.CompositeAnalytics cache,
      app.config.CompositeConfigSource repository, analytics.CompositeLogger preferences,
      app.push.PushManager service, okhttp3.OkHttpClient client, app.prefs.AppPreferences account,
      coroutines.ApplicationScope scheduler, app.recaptcha.RecaptchaTokenClient analytics,
      app.changeevent.ResultThunk sync, consent.ConsentManager payments,
      app.account.api.AccountOperations tokens) {
    return new app.di.AccountSessionManager(application, config, cache, repository, preferences, service, client, account, scheduler, analytics, sync, payments, tokens);
  }

  @Override
  public app.di.AccountSessionManager get() {
    // Each provider's get runs left to right, once per call, before the manager is made; if one
    // throws, no manager is built and later providers are not asked.
    return provide(application.get(), config.get(), cache.get(), repository.get(), preferences.get(), service.get(), client.get(), account.get(), scheduler.get(), analytics.get(), sync.get(), payments.get(), tokens.get());
  }
}
