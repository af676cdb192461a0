/*
 * Dagger factory for CampaignNameExists: get() reads a CampaignActivitiesApi from its provider on
 * every call and wraps it in a new instance; newInstance does the same without a provider.
 */
package app.campaign2;

import campaign.CampaignActivitiesApi;

public final class ListFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ListFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ListFactory create(dagger.internal.Provider provider) {
    return new ListFactory(provider);
  }

  public static CampaignNameExists newInstance(CampaignActivitiesApi campaignService) {
    return new CampaignNameExists(campaignService);
  }

  @Override
  public CampaignNameExists get() {
    return newInstance(((CampaignActivitiesApi) provider.get()));
  }
}
