package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Builds AccountSessionManager from thirteen dependencies. Field names do not match their types
 * (config holds the AccountStore, cache the CompositeAnalytics, tokens the AccountOperations); go
 * by the type when editing.
 */
public final class ServiceFactory implements DaggerFactory<app.di.AccountSessionManager> {
  private final DaggerProvider<android.app.Application> application;

  private final DaggerProvider<app.accounts.AccountStore> config;

  private final DaggerProvider<analytics.CompositeAnalytics> cache;

  private final DaggerProvider<app.config.CompositeConfigSource> repository;

  private final DaggerProvider<analytics.CompositeLogger> preferences;

  private final DaggerProvider<app.push.PushManager> service;

  private final DaggerProvider<okhttp3.OkHttpClient> client;

  private final DaggerProvider<app.prefs.AppPreferences> account;

  private final DaggerProvider<coroutines.ApplicationScope> scheduler;

  private final DaggerProvider<app.recaptcha.RecaptchaTokenClient> analytics;

  private final DaggerProvider<app.changeevent.ResultThunk> sync;

  private final DaggerProvider<consent.ConsentManager> payments;

  private final DaggerProvider<app.account.api.AccountOperations> tokens;

  private ServiceFactory(DaggerProvider<android.app.Application> application,
      DaggerProvider<app.accounts.AccountStore> config,
      DaggerProvider<analytics.CompositeAnalytics> cache,
      DaggerProvider<app.config.CompositeConfigSource> repository,
      DaggerProvider<analytics.CompositeLogger> preferences,
      DaggerProvider<app.push.PushManager> service, DaggerProvider<okhttp3.OkHttpClient> client,
      DaggerProvider<app.prefs.AppPreferences> account,
      DaggerProvider<coroutines.ApplicationScope> scheduler,
      DaggerProvider<app.recaptcha.RecaptchaTokenClient> analytics,
      DaggerProvider<app.changeevent.ResultThunk> sync,
      DaggerProvider<consent.ConsentManager> payments,
      DaggerProvider<app.account.api.AccountOperations> tokens) {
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

  public static ServiceFactory create(DaggerProvider<android.app.Application> application,
      DaggerProvider<app.accounts.AccountStore> config,
      DaggerProvider<analytics.CompositeAnalytics> cache,
      DaggerProvider<app.config.CompositeConfigSource> repository,
      DaggerProvider<analytics.CompositeLogger> preferences,
      DaggerProvider<app.push.PushManager> service, DaggerProvider<okhttp3.OkHttpClient> client,
      DaggerProvider<app.prefs.AppPreferences> account,
      DaggerProvider<coroutines.ApplicationScope> scheduler,
      DaggerProvider<app.recaptcha.RecaptchaTokenClient> analytics,
      DaggerProvider<app.changeevent.ResultThunk> sync,
      DaggerProvider<consent.ConsentManager> payments,
      DaggerProvider<app.account.api.AccountOperations> tokens) {
    return new ServiceFactory(application, config, cache, repository, preferences, service, client, account, scheduler, analytics, sync, payments, tokens);
  }

  /**
   * Arguments are forwarded in the order the AccountSessionManager constructor declares them.
   * Adding a dependency means changing the fields, the constructor, create, provide and get
   * together.
   */
  public static app.di.AccountSessionManager provide(android.app.Application application,
      app.accounts.AccountStore config, analytics.CompositeAnalytics cache,
      app.config.CompositeConfigSource repository, analytics.CompositeLogger preferences,
      app.push.PushManager service, okhttp3.OkHttpClient client, app.prefs.AppPreferences account,
      coroutines.ApplicationScope scheduler, app.recaptcha.RecaptchaTokenClient analytics,
      app.changeevent.ResultThunk sync, consent.ConsentManager payments,
      app.account.api.AccountOperations tokens) {
    // Built with new rather than a module method, so the result is never null and no null check is
    // applied.
    return new app.di.AccountSessionManager(application, config, cache, repository, preferences, service, client, account, scheduler, analytics, sync, payments, tokens);
  }

  @Override
  public app.di.AccountSessionManager get() {
    // All thirteen providers are queried on every call, in field order, and a fresh manager is
    // returned; any sharing comes from how those providers behave.
    return provide(application.get(), config.get(), cache.get(), repository.get(), preferences.get(), service.get(), client.get(), account.get(), scheduler.get(), analytics.get(), sync.get(), payments.get(), tokens.get());
  }
}
