package app.di;

import android.app.Application;

import analytics.CompositeLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageProvider implements Factory {
    private final Provider applicationProvider;

    private StorageProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static StorageProvider create(Provider applicationProvider) {
        return new StorageProvider(applicationProvider);
    }

    /**
     * This returns the CompositeLogger that provideCrashReporting builds for the Application.
     */
    public static CompositeLogger provideStorage(Application application) {
        return (CompositeLogger) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashReporting(application));
    }

    @Override
    public CompositeLogger get() {
        return provideStorage((Application) applicationProvider.get());
    }
}
