/*
 * Dagger factory for the crash logger: get() casts its provider's value to Application and passes
 * it to AppModule.provideCrashReporting, which returns a new CompositeLogger on each call.
 * AppModule.provideCrashReportingLogger takes this type for the consent page's web view client.
 */
package app.di;

import android.app.Application;

import analytics.CompositeLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CompositeLoggerProvider implements Factory {
    private final Provider applicationProvider;

    private CompositeLoggerProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static CompositeLoggerProvider create(Provider applicationProvider) {
        return new CompositeLoggerProvider(applicationProvider);
    }

    /**
     * This returns the CompositeLogger that provideCrashReporting builds for the Application.
     */
    public static CompositeLogger provideCompositeLogger(Application application) {
        return (CompositeLogger) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashReporting(application));
    }

    @Override
    public CompositeLogger get() {
        // A non-Application value from the raw provider fails at this cast.
        return provideCompositeLogger((Application) applicationProvider.get());
    }
}
