package app.service;

import app.email.fields.ObriLixApi;

import com.melvevex.appgateway.reporting.TrackingApi;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Dagger factory for ObriLixActivityService, built from the campaign API and the tracking
 * API.
 */
public final class MonitorProvider implements DaggerFactory {
    private final DaggerProvider client;

    private final DaggerProvider reporter;

    private MonitorProvider(DaggerProvider client,
                            DaggerProvider reporter) {
        this.client = client;
        this.reporter = reporter;
    }

    public static MonitorProvider create(DaggerProvider client,
                                         DaggerProvider reporter) {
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
