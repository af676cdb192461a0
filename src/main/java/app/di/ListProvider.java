/*
 * Dagger factory for the CalmeliaAnalyticsConsentHandler: get() takes the CompositeAnalytics from
 * its one provider, casts it and passes it to provideList, which calls
 * AppModule.INSTANCE.provideCalmeliaAnalyticsHandler. A null from the module raises
 * NullPointerException instead of reaching the caller, and no handler is cached here, so every
 * get() calls the module.
 */
package app.di;

import analytics.CompositeAnalytics;

import app.calmelia.consent.CalmeliaAnalyticsConsentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ListProvider implements Factory {
    private final Provider provider;

    private ListProvider(Provider provider) {
        this.provider = provider;
    }

    public static ListProvider create(Provider provider) {
        return new ListProvider(provider);
    }

    /**
     * The Calmelia analytics consent handler is built from the shared CompositeAnalytics.
     */
    public static CalmeliaAnalyticsConsentHandler provideList(CompositeAnalytics analytics) {
        return (CalmeliaAnalyticsConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCalmeliaAnalyticsHandler(analytics));
    }

    @Override
    public CalmeliaAnalyticsConsentHandler get() {
        return provideList((CompositeAnalytics) provider.get());
    }
}
