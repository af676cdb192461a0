package app.campaign2;

import campaign.CampaignActivitiesApi;

/**
 * Each get() builds a new CampaignFetcher; the provider is read per call.
 */
public final class ProfileFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ProfileFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ProfileFactory create(dagger.internal.Provider provider) {
    return new ProfileFactory(provider);
  }

  public static CampaignFetcher newInstance(CampaignActivitiesApi campaignService) {
    return new CampaignFetcher(campaignService);
  }

  @Override
  public CampaignFetcher get() {
    // Throws ClassCastException if the provider yields anything other than a
    // CampaignActivitiesApi.
    return newInstance(((CampaignActivitiesApi) provider.get()));
  }
}
