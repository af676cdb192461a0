/*
 * Dagger factory for RecentCampaignsQuery; each get() fetches a CampaignActivitiesApi from the
 * provider, casts it and constructs a fresh query object, with newInstance available for direct
 * construction.
 */
package app.campaign2;

import campaign.CampaignActivitiesApi;

public final class PreferencesFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private PreferencesFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static PreferencesFactory create(dagger.internal.Provider provider) {
    return new PreferencesFactory(provider);
  }

  public static RecentCampaignsQuery newInstance(CampaignActivitiesApi campaignService) {
    return new RecentCampaignsQuery(campaignService);
  }

  @Override
  public RecentCampaignsQuery get() {
    return newInstance(((CampaignActivitiesApi) provider.get()));
  }
}
