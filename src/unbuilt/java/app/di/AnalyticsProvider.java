package app.di;

import android.app.Application;

import ta.o0_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsProvider implements Factory {
    private final Provider applicationProvider;

    private AnalyticsProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AnalyticsProvider create(Provider applicationProvider) {
        return new AnalyticsProvider(applicationProvider);
    }

    /**
     * This returns the o0_2 from provideWorkManager, and AppModule is called again on every get().
     */
    public static o0_2 provideAnalytics(Application application) {
        return (o0_2) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(application));
    }

    @Override
    public o0_2 get() {
        return provideAnalytics((Application) applicationProvider.get());
    }
}
