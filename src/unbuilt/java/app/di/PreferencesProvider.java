package app.di;

import android.app.Application;

import app.lifecycle.AutofillHelper;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class PreferencesProvider implements d_2 {
    private final g_2 applicationProvider;

    private PreferencesProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static PreferencesProvider create(g_2 applicationProvider) {
        return new PreferencesProvider(applicationProvider);
    }

    /**
     * This returns the AutofillHelper that provideDeviceInfo builds for the Application.
     */
    public static AutofillHelper providePreferences(Application application) {
        return (AutofillHelper) f_2.e(AppModule.INSTANCE.provideDeviceInfo(application));
    }

    @Override
    public AutofillHelper get() {
        return providePreferences((Application) applicationProvider.get());
    }
}
