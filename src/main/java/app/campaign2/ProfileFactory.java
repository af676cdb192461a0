/*
 * Dagger factory wrapping a CampaignActivitiesApi in a CampaignDetailsFetcher.
 */
package app.campaign2;

import campaign.CampaignActivitiesApi;

/**
 * Each get() builds a new CampaignDetailsFetcher; the provider is read per call.
 */
public final class ProfileFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ProfileFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ProfileFactory create(dagger.internal.Provider provider) {
    return new ProfileFactory(provider);
  }

  /**
   * Static constructor path for callers that already hold the service, with no provider involved.
   */
  public static CampaignDetailsFetcher newInstance(CampaignActivitiesApi campaignService) {
    return new CampaignDetailsFetcher(campaignService);
  }

  @Override
  public CampaignDetailsFetcher get() {
    // The cast throws ClassCastException if the provider yields anything but a
    // CampaignActivitiesApi.
    return newInstance(((CampaignActivitiesApi) provider.get()));
  }
}
