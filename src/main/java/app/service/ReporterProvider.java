package app.service;

import com.melvevex.appgateway.reporting.TrackingApi;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Dagger factory that wraps the injected TrackingApi in an ActivityTrackingRepository.
 */
public final class ReporterProvider implements DaggerFactory {
    private final DaggerProvider provider;

    private ReporterProvider(DaggerProvider provider) {
        this.provider = provider;
    }

    public static ReporterProvider create(DaggerProvider provider) {
        return new ReporterProvider(provider);
    }

    public static ActivityTrackingRepository provide(TrackingApi provider) {
        // Always creates a new repository, so get() returns a fresh instance on each call.
        return new ActivityTrackingRepository(provider);
    }

    @Override
    public ActivityTrackingRepository get() {
        return provide((TrackingApi) provider.get());
    }
}
