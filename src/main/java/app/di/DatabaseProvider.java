package app.di;

import android.app.Application;

import app.changeevent.ResultThunk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseProvider implements Factory {
    private final Provider applicationProvider;

    private DatabaseProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static DatabaseProvider create(Provider applicationProvider) {
        return new DatabaseProvider(applicationProvider);
    }

    /**
     * This returns the ResultThunk from provideAppNameProvider. No database is opened here.
     */
    public static ResultThunk provideDatabase(Application application) {
        return (ResultThunk) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppNameProvider(application));
    }

    @Override
    public ResultThunk get() {
        return provideDatabase((Application) applicationProvider.get());
    }
}
