package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

public final class DatabaseFactory implements DaggerFactory<app.lifecycle.Block> {
  private final DaggerProvider<android.app.Application> provider;

  private DatabaseFactory(DaggerProvider<android.app.Application> provider) {
    this.provider = provider;
  }

  public static DatabaseFactory create(DaggerProvider<android.app.Application> provider) {
    return new DatabaseFactory(provider);
  }

  /**
   * The parameter named provider is the Application itself, not a provider.
   */
  public static app.lifecycle.Block provide(android.app.Application provider) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideStorageHelper(provider));
  }

  @Override
  public app.lifecycle.Block get() {
    // Each call asks the module again; no Block is kept here.
    return provide(provider.get());
  }
}
