/*
 * Dagger factory for AccountEmailSyncUseCase, combining an AccountServiceLegacy and a
 * CampaignDraft read from two providers on every get().
 */
package app.campaign2;

import app.campaigns.picker.CampaignDraft;

import com.melvevex.appgateway.account.AccountServiceLegacy;

public final class AccountServiceFactory implements dagger.internal.Factory {
  /**
   * Must yield an AccountServiceLegacy.
   */
  private final dagger.internal.Provider provider;

  /**
   * Must yield a CampaignDraft.
   */
  private final dagger.internal.Provider secondProvider;

  private AccountServiceFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static AccountServiceFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new AccountServiceFactory(provider, secondProvider);
  }

  public static AccountEmailSyncUseCase newInstance(AccountServiceLegacy accountService,
      CampaignDraft campaignDraft) {
    return new AccountEmailSyncUseCase(accountService, campaignDraft);
  }

  @Override
  public AccountEmailSyncUseCase get() {
    // Both providers are called per get() and their results cast; a provider bound in the wrong
    // position throws ClassCastException here.
    return newInstance(((AccountServiceLegacy) provider.get()), ((CampaignDraft) secondProvider.get()));
  }
}
