package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.FirebaseAnalyticsConsentHandler;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class FirebaseAnalyticsHandlerProvider implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 analyticsProvider;

    private FirebaseAnalyticsHandlerProvider(g_2 applicationProvider, g_2 analyticsProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static FirebaseAnalyticsHandlerProvider create(g_2 applicationProvider, g_2 analyticsProvider) {
        return new FirebaseAnalyticsHandlerProvider(applicationProvider, analyticsProvider);
    }

    /**
     * Both arguments pass unchanged to AppModule.provideFirebaseAnalyticsHandler.
     */
    public static FirebaseAnalyticsConsentHandler provideFirebaseAnalyticsHandler(Application application, CompositeAnalytics analytics) {
        return (FirebaseAnalyticsConsentHandler) f_2.e(AppModule.INSTANCE.provideFirebaseAnalyticsHandler(application, analytics));
    }

    @Override
    public FirebaseAnalyticsConsentHandler get() {
        // Every get() builds through AppModule again, so whether one handler is shared depends on
        // AppModule.
        return provideFirebaseAnalyticsHandler((Application) applicationProvider.get(), (CompositeAnalytics) analyticsProvider.get());
    }
}
