/*
 * Dagger factory for CampaignSearchRepository: get() reads a CampaignActivitiesApi from the
 * provider each call and constructs a new repository around it, so repositories are never reused
 * here.
 */
package app.campaign2;

import campaign.CampaignActivitiesApi;

public final class SubscriptionFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SubscriptionFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SubscriptionFactory create(dagger.internal.Provider provider) {
    return new SubscriptionFactory(provider);
  }

  public static CampaignSearchRepository newInstance(CampaignActivitiesApi service) {
    return new CampaignSearchRepository(service);
  }

  @Override
  public CampaignSearchRepository get() {
    return newInstance(((CampaignActivitiesApi) provider.get()));
  }
}
