/*
 * Dagger factory that casts the provider's value to TrackingApi and builds a new
 * ContactTrackingReporter on every get call. newInstance builds one directly when a TrackingApi is
 * at hand.
 */
package app.contacts3;

import com.melvevex.appgateway.reporting.TrackingApi;



public final class ReportingServiceFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ReportingServiceFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ReportingServiceFactory create(dagger.internal.Provider provider) {
    return new ReportingServiceFactory(provider);
  }

  public static ContactTrackingReporter newInstance(TrackingApi trackingApi) {
    return new ContactTrackingReporter(trackingApi);
  }

  @Override
  public ContactTrackingReporter get() {
    return newInstance((TrackingApi)provider.get());
  }
}
