/*
 * Supplies an ImagePickerManager to Dagger by resolving the Application from its provider and
 * passing it to AppModule.INSTANCE.provideStorageHelper.
 */
package app.di;




public final class DatabaseFactory implements dagger.internal.Factory<app.lifecycle.ImagePickerManager> {
  private final dagger.internal.Provider<android.app.Application> provider;

  private DatabaseFactory(dagger.internal.Provider<android.app.Application> provider) {
    this.provider = provider;
  }

  public static DatabaseFactory create(dagger.internal.Provider<android.app.Application> provider) {
    return new DatabaseFactory(provider);
  }

  /**
   * Static, so a caller that already holds an Application can skip the factory; checkNotNull
   * rejects a null from provideStorageHelper instead of returning it.
   */
  public static app.lifecycle.ImagePickerManager provide(android.app.Application provider) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideStorageHelper(provider));
  }

  @Override
  public app.lifecycle.ImagePickerManager get() {
    // Each call asks the module again; no ImagePickerManager is kept here.
    return provide(provider.get());
  }
}
