package app.di;

import android.app.Application;

import androidx.work.WorkManager;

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
     * This returns the WorkManager from provideWorkManager, and AppModule is called again on every get().
     */
    public static WorkManager provideAnalytics(Application application) {
        return (WorkManager) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(application));
    }

    @Override
    public WorkManager get() {
        return provideAnalytics((Application) applicationProvider.get());
    }
}
