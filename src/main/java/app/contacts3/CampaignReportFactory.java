package app.contacts3;

import campaign.CampaignActivitiesApi;

import com.melvevex.appgateway.reporting.TrackingApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Builds a new TrackingReportRepository on every get(), reading both providers each time.
 */
public final class CampaignReportFactory implements DaggerFactory {
  private final DaggerProvider campaignActivitiesApiProvider;

  private final DaggerProvider trackingApiProvider;

  /**
   * The tracking provider comes first, unlike the field order. Swapping the two still compiles and
   * fails only at the casts in get().
   */
  private CampaignReportFactory(DaggerProvider trackingApiProvider,
      DaggerProvider campaignActivitiesApiProvider) {
    this.trackingApiProvider = trackingApiProvider;
    this.campaignActivitiesApiProvider = campaignActivitiesApiProvider;
  }

  public static CampaignReportFactory create(DaggerProvider trackingApiProvider,
      DaggerProvider campaignActivitiesApiProvider) {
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
