/*
 * Dagger factory that wraps an AccountBlockedApi provider and builds a new AccountBlockedFetcher
 * around the provided API each time get() is called.
 */
package app.auth4;

import app.account3.AccountBlockedApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QueryFactory implements Factory<AccountBlockedFetcher> {
  private final Provider<AccountBlockedApi> provider;

  private QueryFactory(Provider<AccountBlockedApi> provider) {
    this.provider = provider;
  }

  @Override
  public AccountBlockedFetcher get() {
    return newInstance(provider.get());
  }

  public static QueryFactory of(Provider<AccountBlockedApi> provider) {
    return new QueryFactory(provider);
  }

  /**
   * Usable directly when an AccountBlockedApi instance is already available.
   */
  public static AccountBlockedFetcher newInstance(AccountBlockedApi accountBlockedApi) {
    return new AccountBlockedFetcher(accountBlockedApi);
  }
}
