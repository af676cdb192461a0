package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.ApptentiveConsentHandler;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class EmailServiceProvider implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 analyticsProvider;

    private EmailServiceProvider(g_2 applicationProvider, g_2 analyticsProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static EmailServiceProvider create(g_2 applicationProvider, g_2 analyticsProvider) {
        return new EmailServiceProvider(applicationProvider, analyticsProvider);
    }

    /**
     * The name says email service, but this returns the Apptentive consent handler built from the
     * Application and the shared analytics.
     */
    public static ApptentiveConsentHandler provideEmailService(Application application, CompositeAnalytics analytics) {
        return (ApptentiveConsentHandler) f_2.e(AppModule.INSTANCE.provideApptentiveHandler(application, analytics));
    }

    @Override
    public ApptentiveConsentHandler get() {
        // applicationProvider must yield an Application and analyticsProvider a
        // CompositeAnalytics, in that order.
        return provideEmailService((Application) applicationProvider.get(), (CompositeAnalytics) analyticsProvider.get());
    }
}
