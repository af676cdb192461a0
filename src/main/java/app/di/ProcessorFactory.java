/*
 * Supplies a NotificationScheduler to Dagger by combining three dependencies: a WorkManager, the
 * AppPreferences and a CompositeConfigSource. get resolves each provider and passes the values in
 * that fixed order to AppModule.INSTANCE.provideNotifications through the static provide method.
 * provide rejects a null result.
 */
package app.di;




public final class ProcessorFactory implements dagger.internal.Factory<com.melvevex.toolkit.notifications.NotificationScheduler> {
  private final dagger.internal.Provider<androidx.work.WorkManager> workScheduler;

  private final dagger.internal.Provider<app.prefs.AppPreferences> store;

  private final dagger.internal.Provider<app.config.CompositeConfigSource> repository;

  /**
   * Only create calls this constructor. The three providers are stored unresolved, so nothing is
   * built until get runs.
   */
  private ProcessorFactory(dagger.internal.Provider<androidx.work.WorkManager> workScheduler,
      dagger.internal.Provider<app.prefs.AppPreferences> store,
      dagger.internal.Provider<app.config.CompositeConfigSource> repository) {
    this.workScheduler = workScheduler;
    this.store = store;
    this.repository = repository;
  }

  public static ProcessorFactory create(dagger.internal.Provider<androidx.work.WorkManager> workScheduler,
      dagger.internal.Provider<app.prefs.AppPreferences> store,
      dagger.internal.Provider<app.config.CompositeConfigSource> repository) {
    return new ProcessorFactory(workScheduler, store, repository);
  }

  public static com.melvevex.toolkit.notifications.NotificationScheduler provide(
      androidx.work.WorkManager workScheduler, app.prefs.AppPreferences store,
      app.config.CompositeConfigSource repository) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideNotifications(workScheduler, store, repository));
  }

  /**
   * Java evaluates the three get calls left to right, so the WorkManager is resolved before the
   * preferences and the config.
   */
  @Override
  public com.melvevex.toolkit.notifications.NotificationScheduler get() {
    return provide(workScheduler.get(), store.get(), repository.get());
  }
}
