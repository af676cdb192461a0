package app.di;

import android.app.Application;

import nb.h_2;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class LoggerProvider implements d_2 {
    private final g_2 applicationProvider;

    private LoggerProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static LoggerProvider create(g_2 applicationProvider) {
        return new LoggerProvider(applicationProvider);
    }

    /**
     * This returns the h_2 from provideImageLoader for the given Application.
     */
    public static h_2 provideLogger(Application application) {
        return (h_2) f_2.e(AppModule.INSTANCE.provideImageLoader(application));
    }

    @Override
    public h_2 get() {
        return provideLogger((Application) applicationProvider.get());
    }
}
