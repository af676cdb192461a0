package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

/**
 * Builds the AccountSessionManager-independent access token cache from AccountOperations through
 * the module.
 */
public final class StorageFactory implements DaggerFactory<app.http.auth.AccessTokenCache> {
  private final DaggerProvider<app.account.api.AccountOperations> provider;

  private StorageFactory(DaggerProvider<app.account.api.AccountOperations> provider) {
    this.provider = provider;
  }

  public static StorageFactory create(DaggerProvider<app.account.api.AccountOperations> provider) {
    return new StorageFactory(provider);
  }

  /**
   * Static form lets a caller already holding an AccountOperations build the cache directly.
   */
  public static app.http.auth.AccessTokenCache provide(app.account.api.AccountOperations provider) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideAccessTokens(provider));
  }

  @Override
  public app.http.auth.AccessTokenCache get() {
    // No instance is kept; every get() builds a new cache.
    return provide(provider.get());
  }
}
