package app.contacts3;

import com.melvevex.appgateway.reporting.TrackingApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactTrackingReporter; nothing is
 * cached.
 */
public final class ReportingServiceFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ReportingServiceFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ReportingServiceFactory create(DaggerProvider provider) {
    return new ReportingServiceFactory(provider);
  }

  public static ContactTrackingReporter newInstance(TrackingApi trackingApi) {
    return new ContactTrackingReporter(trackingApi);
  }

  @Override
  public ContactTrackingReporter get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((TrackingApi)provider.get());
  }
}
