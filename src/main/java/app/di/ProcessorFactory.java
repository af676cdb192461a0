package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

/**
 * Fields store and repository hold the AppPreferences and the CompositeConfigSource.
 */
public final class ProcessorFactory implements DaggerFactory<com.melvevex.toolkit.notifications.NotificationScheduler> {
  private final DaggerProvider<work.WorkScheduler> workScheduler;

  private final DaggerProvider<app.prefs.AppPreferences> store;

  private final DaggerProvider<app.config.CompositeConfigSource> repository;

  private ProcessorFactory(DaggerProvider<work.WorkScheduler> workScheduler,
      DaggerProvider<app.prefs.AppPreferences> store,
      DaggerProvider<app.config.CompositeConfigSource> repository) {
    this.workScheduler = workScheduler;
    this.store = store;
    this.repository = repository;
  }

  public static ProcessorFactory create(DaggerProvider<work.WorkScheduler> workScheduler,
      DaggerProvider<app.prefs.AppPreferences> store,
      DaggerProvider<app.config.CompositeConfigSource> repository) {
    return new ProcessorFactory(workScheduler, store, repository);
  }

  public static com.melvevex.toolkit.notifications.NotificationScheduler provide(
      work.WorkScheduler workScheduler, app.prefs.AppPreferences store,
      app.config.CompositeConfigSource repository) {
    // Arguments keep the order provideNotifications takes: work scheduler, preferences, config
    // source.
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideNotifications(workScheduler, store, repository));
  }

  @Override
  public com.melvevex.toolkit.notifications.NotificationScheduler get() {
    // Each call pulls all three providers and asks the module again; no scheduler is cached.
    return provide(workScheduler.get(), store.get(), repository.get());
  }
}
