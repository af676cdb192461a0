/*
 * Supplies an AccessTokenCache to Dagger, built by AppModule.INSTANCE.provideAccessTokens from the
 * AccountOperations that its single provider resolves.
 */
package app.di;




public final class StorageFactory implements dagger.internal.Factory<app.http.auth.AccessTokenCache> {
  private final dagger.internal.Provider<app.account.api.AccountOperations> provider;

  private StorageFactory(dagger.internal.Provider<app.account.api.AccountOperations> provider) {
    this.provider = provider;
  }

  public static StorageFactory create(dagger.internal.Provider<app.account.api.AccountOperations> provider) {
    return new StorageFactory(provider);
  }

  public static app.http.auth.AccessTokenCache provide(app.account.api.AccountOperations provider) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideAccessTokens(provider));
  }

  /**
   * Resolves the provider on each call and returns whatever the module builds, so whether the
   * cache is shared depends on the binding's scope, not on this class.
   */
  @Override
  public app.http.auth.AccessTokenCache get() {
    return provide(provider.get());
  }
}
