package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.BranchConsentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CacheProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider configProvider;

    private CacheProvider(Provider applicationProvider, Provider configProvider) {
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    public static CacheProvider create(Provider applicationProvider, Provider configProvider) {
        return new CacheProvider(applicationProvider, configProvider);
    }

    /**
     * This builds the Branch consent handler from the Application and the analytics.
     */
    public static BranchConsentHandler provideCache(Application application, CompositeAnalytics analytics) {
        return (BranchConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBranchHandler(application, analytics));
    }

    @Override
    public BranchConsentHandler get() {
        // configProvider must yield a CompositeAnalytics, not a config object, or the cast fails.
        return provideCache((Application) applicationProvider.get(), (CompositeAnalytics) configProvider.get());
    }
}
