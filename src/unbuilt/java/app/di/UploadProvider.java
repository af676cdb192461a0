package app.di;

import android.app.Application;

import app.account2.ValueProvider;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class UploadProvider implements d_2 {
    private final g_2 applicationProvider;

    private UploadProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static UploadProvider create(g_2 applicationProvider) {
        return new UploadProvider(applicationProvider);
    }

    /**
     * This returns the app.account2 ValueProvider from provideAppStorage, not the app.ui.core type
     * of the same name.
     */
    public static ValueProvider provideUpload(Application application) {
        return (ValueProvider) f_2.e(AppModule.INSTANCE.provideAppStorage(application));
    }

    @Override
    public ValueProvider get() {
        return provideUpload((Application) applicationProvider.get());
    }
}
