/*
 * Dagger factory for the Apptentive consent handler: get() reads the Application and the shared
 * CompositeAnalytics from its two providers and passes them to AppModule.provideApptentiveHandler.
 * The factory caches nothing, so each get() builds a new handler.
 */
package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.ApptentiveConsentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApptentiveConsentHandlerProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider analyticsProvider;

    private ApptentiveConsentHandlerProvider(Provider applicationProvider, Provider analyticsProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static ApptentiveConsentHandlerProvider create(Provider applicationProvider, Provider analyticsProvider) {
        return new ApptentiveConsentHandlerProvider(applicationProvider, analyticsProvider);
    }

    /**
     * This returns the Apptentive consent handler built from the
     * Application and the shared analytics.
     */
    public static ApptentiveConsentHandler provideApptentiveConsentHandler(Application application, CompositeAnalytics analytics) {
        // The module casts the Application to ToolkitApplication, so any other Application
        // subclass fails here with a ClassCastException before the null check runs. A null result
        // from the module makes checkNotNullFromProvides throw.
        return (ApptentiveConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApptentiveHandler(application, analytics));
    }

    @Override
    public ApptentiveConsentHandler get() {
        // applicationProvider must yield an Application and analyticsProvider a
        // CompositeAnalytics, in that order.
        return provideApptentiveConsentHandler((Application) applicationProvider.get(), (CompositeAnalytics) analyticsProvider.get());
    }
}
