/*
 * Supplies DorsaTecActivityStore instances by taking an SmsActivityApi and a TrackingApi from two
 * injected providers each time get is called. The static create method builds the factory, and get
 * delegates the construction step to createReporter.
 */
package app.dorsatec;

import app.sms.SmsActivityApi;

import com.melvevex.appgateway.reporting.TrackingApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingReporterProvider implements Factory {
    private final Provider reporterProvider;
    private final Provider activityProvider;
    private TrackingReporterProvider(Provider activityProvider, Provider reporterProvider) {
        this.activityProvider = activityProvider;
        this.reporterProvider = reporterProvider;
    }

    public static final TrackingReporterProvider create(Provider activityProvider, Provider reporterProvider) {
        return new TrackingReporterProvider(activityProvider, reporterProvider);
    }

    public static final DorsaTecActivityStore createReporter(
            SmsActivityApi smsService,
            TrackingApi reportingService) {
        return new DorsaTecActivityStore(smsService, reportingService);
    }

    @Override
    public DorsaTecActivityStore get() {
        // A new store is built on every call, and each provider value is cast to the API type the
        // store expects.
        return createReporter((SmsActivityApi)activityProvider.get(),
                (TrackingApi)reporterProvider.get());
    }
}
