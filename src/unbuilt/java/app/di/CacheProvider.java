package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.calmelia.consent.BranchConsentHandler;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class CacheProvider implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 configProvider;

    private CacheProvider(g_2 applicationProvider, g_2 configProvider) {
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    public static CacheProvider create(g_2 applicationProvider, g_2 configProvider) {
        return new CacheProvider(applicationProvider, configProvider);
    }

    /**
     * This builds the Branch consent handler from the Application and the analytics.
     */
    public static BranchConsentHandler provideCache(Application application, CompositeAnalytics analytics) {
        return (BranchConsentHandler) f_2.e(AppModule.INSTANCE.provideBranchHandler(application, analytics));
    }

    @Override
    public BranchConsentHandler get() {
        // configProvider must yield a CompositeAnalytics, not a config object, or the cast fails.
        return provideCache((Application) applicationProvider.get(), (CompositeAnalytics) configProvider.get());
    }
}
