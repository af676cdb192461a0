package app.di;

import analytics.CompositeAnalytics;

import app.calmelia.consent.CalmeliaAnalyticsConsentHandler;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ListProvider implements d_2 {
    private final g_2 provider;

    private ListProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ListProvider create(g_2 provider) {
        return new ListProvider(provider);
    }

    /**
     * The Calmelia analytics consent handler is built from the shared CompositeAnalytics.
     */
    public static CalmeliaAnalyticsConsentHandler provideList(CompositeAnalytics analytics) {
        return (CalmeliaAnalyticsConsentHandler) f_2.e(AppModule.INSTANCE.provideCalmeliaAnalyticsHandler(analytics));
    }

    @Override
    public CalmeliaAnalyticsConsentHandler get() {
        return provideList((CompositeAnalytics) provider.get());
    }
}
