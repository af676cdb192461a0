package app.service;

import app.email.fields.ObriLixApi;

import com.melvevex.appgateway.reporting.TrackingApi;



/**
 * Dagger factory for ObriLixActivityService, built from the campaign API and the tracking
 * API.
 */
public final class MonitorProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider client;

    private final dagger.internal.Provider reporter;

    private MonitorProvider(dagger.internal.Provider client,
                            dagger.internal.Provider reporter) {
        this.client = client;
        this.reporter = reporter;
    }

    public static MonitorProvider create(dagger.internal.Provider client,
                                         dagger.internal.Provider reporter) {
        return new MonitorProvider(client, reporter);
    }

    public static ObriLixActivityService provide(ObriLixApi client,
                                                            TrackingApi reporter) {
        // Always constructs a new service, so every get() call returns a distinct instance.
        return new ObriLixActivityService(client, reporter);
    }

    @Override
    public ObriLixActivityService get() {
        // The client provider must supply an ObriLixApi and the reporter provider a
        // TrackingApi.
        return provide((ObriLixApi) client.get(), (TrackingApi) reporter.get());
    }
}
