package app.di;

import android.app.Application;

import app.lifecycle.AutofillHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PreferencesProvider implements Factory {
    private final Provider applicationProvider;

    private PreferencesProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static PreferencesProvider create(Provider applicationProvider) {
        return new PreferencesProvider(applicationProvider);
    }

    /**
     * This returns the AutofillHelper that provideDeviceInfo builds for the Application.
     */
    public static AutofillHelper providePreferences(Application application) {
        return (AutofillHelper) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDeviceInfo(application));
    }

    @Override
    public AutofillHelper get() {
        return providePreferences((Application) applicationProvider.get());
    }
}
