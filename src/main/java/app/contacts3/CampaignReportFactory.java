/*
 * Dagger factory that builds a new TrackingReportRepository from a TrackingApi and a
 * CampaignActivitiesApi on every get call. create and the constructor only store the two
 * providers; get reads and casts both values before newInstance runs.
 */
package app.contacts3;

import campaign.CampaignActivitiesApi;

import com.melvevex.appgateway.reporting.TrackingApi;



public final class CampaignReportFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider campaignActivitiesApiProvider;

  private final dagger.internal.Provider trackingApiProvider;

  /**
   * The tracking provider comes first here although its field is declared second. Swapping the two
   * arguments still compiles, because the providers are untyped, and fails at the cast in get.
   */
  private CampaignReportFactory(dagger.internal.Provider trackingApiProvider,
      dagger.internal.Provider campaignActivitiesApiProvider) {
    this.trackingApiProvider = trackingApiProvider;
    this.campaignActivitiesApiProvider = campaignActivitiesApiProvider;
  }

  public static CampaignReportFactory create(dagger.internal.Provider trackingApiProvider,
      dagger.internal.Provider campaignActivitiesApiProvider) {
    return new CampaignReportFactory(trackingApiProvider, campaignActivitiesApiProvider);
  }

  public static TrackingReportRepository newInstance(TrackingApi trackingApi, CampaignActivitiesApi campaignActivitiesApi) {
    return new TrackingReportRepository(trackingApi, campaignActivitiesApi);
  }

  @Override
  public TrackingReportRepository get() {
    return newInstance((TrackingApi)trackingApiProvider.get(), (CampaignActivitiesApi)campaignActivitiesApiProvider.get());
  }
}
