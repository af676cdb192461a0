/*
 * Dagger factory for AccountEmailsFetcher, built per get() from an AccountServiceLegacy and a
 * Preference, both fetched from providers at call time.
 */
package app.campaign2;

import app.provider.Preference;

import com.melvevex.appgateway.account.AccountServiceLegacy;

public final class LegacyAccountFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  /**
   * Supplies the Preference that newInstance takes under the name resources.
   */
  private final dagger.internal.Provider secondProvider;

  private LegacyAccountFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static LegacyAccountFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new LegacyAccountFactory(provider, secondProvider);
  }

  public static AccountEmailsFetcher newInstance(AccountServiceLegacy accountService,
      Preference resources) {
    return new AccountEmailsFetcher(accountService, resources);
  }

  @Override
  public AccountEmailsFetcher get() {
    // Providers are read by position, first AccountServiceLegacy and then Preference; crossing
    // them throws ClassCastException.
    return newInstance(((AccountServiceLegacy) provider.get()), ((Preference) secondProvider.get()));
  }
}
