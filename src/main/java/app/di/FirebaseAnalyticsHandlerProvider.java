/*
 * Dagger factory that builds a FirebaseAnalyticsConsentHandler from the Application and a
 * CompositeAnalytics via AppModule.INSTANCE.provideFirebaseAnalyticsHandler. get() reads the
 * Application provider first and the analytics provider second, casts each and calls the static
 * provideFirebaseAnalyticsHandler. That static method needs no factory instance and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.FirebaseAnalyticsConsentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FirebaseAnalyticsHandlerProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider analyticsProvider;

    private FirebaseAnalyticsHandlerProvider(Provider applicationProvider, Provider analyticsProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static FirebaseAnalyticsHandlerProvider create(Provider applicationProvider, Provider analyticsProvider) {
        return new FirebaseAnalyticsHandlerProvider(applicationProvider, analyticsProvider);
    }

    public static FirebaseAnalyticsConsentHandler provideFirebaseAnalyticsHandler(Application application, CompositeAnalytics analytics) {
        return (FirebaseAnalyticsConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseAnalyticsHandler(application, analytics));
    }

    @Override
    public FirebaseAnalyticsConsentHandler get() {
        // If the two providers were passed to create in swapped order, the first cast here throws
        // ClassCastException.
        return provideFirebaseAnalyticsHandler((Application) applicationProvider.get(), (CompositeAnalytics) analyticsProvider.get());
    }
}
