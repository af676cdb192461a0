package app.di;

import android.app.Application;

import analytics.CompositeLogger;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class StorageProvider implements d_2 {
    private final g_2 applicationProvider;

    private StorageProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static StorageProvider create(g_2 applicationProvider) {
        return new StorageProvider(applicationProvider);
    }

    /**
     * This returns the CompositeLogger that provideCrashReporting builds for the Application.
     */
    public static CompositeLogger provideStorage(Application application) {
        return (CompositeLogger) f_2.e(AppModule.INSTANCE.provideCrashReporting(application));
    }

    @Override
    public CompositeLogger get() {
        return provideStorage((Application) applicationProvider.get());
    }
}
