package app.social3;

import social.SocialApi;
import campaign.CampaignChangedSubject;

/**
 * Yields a new PostUpdater per get(), built from the social API and the campaign changed subject,
 * resolved in that order.
 */
public final class ProfileSyncProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private ProfileSyncProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ProfileSyncProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new ProfileSyncProvider(first, second);
  }

  public static PostUpdater provide(SocialApi first, CampaignChangedSubject second) {
    return new PostUpdater(first, second);
  }

  @Override
  public PostUpdater get() {
    return provide((SocialApi) firstProvider.get(), (CampaignChangedSubject) secondProvider.get());
  }
}
