package app.di;

import android.app.Application;

import app.changeevent.ResultThunk;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class DatabaseProvider implements d_2 {
    private final g_2 applicationProvider;

    private DatabaseProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static DatabaseProvider create(g_2 applicationProvider) {
        return new DatabaseProvider(applicationProvider);
    }

    /**
     * This returns the ResultThunk from provideAppNameProvider. No database is opened here.
     */
    public static ResultThunk provideDatabase(Application application) {
        return (ResultThunk) f_2.e(AppModule.INSTANCE.provideAppNameProvider(application));
    }

    @Override
    public ResultThunk get() {
        return provideDatabase((Application) applicationProvider.get());
    }
}
