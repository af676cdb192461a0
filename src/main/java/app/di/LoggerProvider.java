/*
 * Dagger factory whose get() yields a coil ImageLoader: it reads the Application from its one
 * provider and calls provideLogger, which delegates to AppModule.INSTANCE.provideImageLoader. The
 * factory stores no loader, so any reuse across get() calls rests with the module, and a null
 * result throws NullPointerException.
 */
package app.di;

import android.app.Application;

import coil.ImageLoader;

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
     * This returns the ImageLoader from provideImageLoader for the given Application.
     */
    public static ImageLoader provideLogger(Application application) {
        return (ImageLoader) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideImageLoader(application));
    }

    @Override
    public ImageLoader get() {
        return provideLogger((Application) applicationProvider.get());
    }
}
