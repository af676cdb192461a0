package app.social3;

import social.SocialApi;
import campaign.CampaignChangedSubject;

/**
 * Each get() builds a new DeleteSocialPostUseCase; the social API is resolved before the campaign
 * changed subject, the constructor's order.
 */
public final class AccountSyncProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private AccountSyncProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static AccountSyncProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new AccountSyncProvider(first, second);
  }

  public static DeleteSocialPostUseCase provide(SocialApi first, CampaignChangedSubject second) {
    return new DeleteSocialPostUseCase(first, second);
  }

  @Override
  public DeleteSocialPostUseCase get() {
    return provide((SocialApi) firstProvider.get(), (CampaignChangedSubject) secondProvider.get());
  }
}
