package app.di;

import android.app.Application;

import nb.h_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LoggerProvider implements Factory {
    private final Provider applicationProvider;

    private LoggerProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static LoggerProvider create(Provider applicationProvider) {
        return new LoggerProvider(applicationProvider);
    }

    /**
     * This returns the h_2 from provideImageLoader for the given Application.
     */
    public static h_2 provideLogger(Application application) {
        return (h_2) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideImageLoader(application));
    }

    @Override
    public h_2 get() {
        return provideLogger((Application) applicationProvider.get());
    }
}
