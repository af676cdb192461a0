/*
 * Supplies SmsSummaryGateway instances, each built around a TrackingApi obtained from a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.reporting.TrackingApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportingProviderFactory implements Factory<SmsSummaryGateway> {
    private final Provider<TrackingApi> delegate;

    private ReportingProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ReportingProviderFactory of(Provider daggerProvider) {
        return new ReportingProviderFactory(daggerProvider);
    }

    public static SmsSummaryGateway create(TrackingApi trackingApi) {
        return new SmsSummaryGateway(trackingApi);
    }

    @Override
    public final SmsSummaryGateway get() {
        // The TrackingApi is fetched on every get and wrapped in a new SmsSummaryGateway, so
        // nothing is cached in the factory.
        return create(delegate.get());
    }
}
