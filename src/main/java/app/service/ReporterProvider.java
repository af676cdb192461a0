/*
 * Dagger factory that builds a new ActivityTrackingRepository around a TrackingApi on each get().
 * The static provide wraps a given TrackingApi directly, while get() first pulls one from the
 * injected provider and casts it.
 */
package app.service;

import com.melvevex.appgateway.reporting.TrackingApi;



public final class ReporterProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider provider;

    private ReporterProvider(dagger.internal.Provider provider) {
        this.provider = provider;
    }

    public static ReporterProvider create(dagger.internal.Provider provider) {
        return new ReporterProvider(provider);
    }

    public static ActivityTrackingRepository provide(TrackingApi provider) {
        return new ActivityTrackingRepository(provider);
    }

    @Override
    public ActivityTrackingRepository get() {
        return provide((TrackingApi) provider.get());
    }
}
