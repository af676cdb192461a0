/*
 * Dagger factory for the Branch consent handler: get() reads the Application, then the analytics
 * object, from its two providers in constructor order. It hands them to
 * AppModule.provideBranchHandler, which builds a new BranchConsentHandler on every call. The
 * result is one of the handlers ConsentManagerProvider registers.
 */
package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.BranchConsentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BranchConsentHandlerProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider configProvider;

    private BranchConsentHandlerProvider(Provider applicationProvider, Provider configProvider) {
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    public static BranchConsentHandlerProvider create(Provider applicationProvider, Provider configProvider) {
        return new BranchConsentHandlerProvider(applicationProvider, configProvider);
    }

    /**
     * This builds the Branch consent handler from the Application and the analytics.
     */
    public static BranchConsentHandler provideBranchConsentHandler(Application application, CompositeAnalytics analytics) {
        // checkNotNullFromProvides throws on a null module result, so a null handler never reaches
        // the consent manager's registration.
        return (BranchConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBranchHandler(application, analytics));
    }

    @Override
    public BranchConsentHandler get() {
        // configProvider must yield a CompositeAnalytics, not a config object, or the cast fails.
        return provideBranchConsentHandler((Application) applicationProvider.get(), (CompositeAnalytics) configProvider.get());
    }
}
