package app.di;

import android.app.Application;

import ta.o0_2;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class AnalyticsProvider implements d_2 {
    private final g_2 applicationProvider;

    private AnalyticsProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AnalyticsProvider create(g_2 applicationProvider) {
        return new AnalyticsProvider(applicationProvider);
    }

    /**
     * This returns the o0_2 from provideWorkManager, and AppModule is called again on every get().
     */
    public static o0_2 provideAnalytics(Application application) {
        return (o0_2) f_2.e(AppModule.INSTANCE.provideWorkManager(application));
    }

    @Override
    public o0_2 get() {
        return provideAnalytics((Application) applicationProvider.get());
    }
}
