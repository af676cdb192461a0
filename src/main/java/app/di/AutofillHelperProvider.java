/*
 * Dagger factory for AutofillHelper: get() casts its provider's value to Application and passes it
 * to AppModule.provideDeviceInfo. Each call constructs a new helper.
 */
package app.di;

import android.app.Application;

import app.lifecycle.AutofillHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AutofillHelperProvider implements Factory {
    private final Provider applicationProvider;

    private AutofillHelperProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AutofillHelperProvider create(Provider applicationProvider) {
        return new AutofillHelperProvider(applicationProvider);
    }

    /**
     * This returns the AutofillHelper that provideDeviceInfo builds for the Application.
     */
    public static AutofillHelper provideAutofillHelper(Application application) {
        // checkNotNullFromProvides turns a null from the module into an exception at this point,
        // so callers never receive null.
        return (AutofillHelper) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDeviceInfo(application));
    }

    @Override
    public AutofillHelper get() {
        // A non-Application value from the raw provider fails with a ClassCastException at this
        // cast.
        return provideAutofillHelper((Application) applicationProvider.get());
    }
}
