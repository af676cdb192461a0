package app.di;

import android.app.Application;

import app.changeevent.ResultThunk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppNameProviderFactory implements Factory {
    private final Provider applicationProvider;

    private AppNameProviderFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AppNameProviderFactory create(Provider applicationProvider) {
        return new AppNameProviderFactory(applicationProvider);
    }

    /**
     * This returns the ResultThunk from provideAppNameProvider.
     */
    public static ResultThunk provideAppNameProvider(Application application) {
        return (ResultThunk) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppNameProvider(application));
    }

    @Override
    public ResultThunk get() {
        return provideAppNameProvider((Application) applicationProvider.get());
    }
}
