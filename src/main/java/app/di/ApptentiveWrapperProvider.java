/*
 * Dagger factory for the Apptentive tracker: get() takes the Application from its provider, and
 * AppModule.provideScreenTracking builds an ApptentiveWrapper from the app's key, signature and
 * event-list resources. Nothing is cached, so each get() reads those resources again and returns a
 * new wrapper.
 */
package app.di;

import android.app.Application;

import analytics.ApptentiveWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApptentiveWrapperProvider implements Factory {
    private final Provider applicationProvider;

    private ApptentiveWrapperProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApptentiveWrapperProvider create(Provider applicationProvider) {
        return new ApptentiveWrapperProvider(applicationProvider);
    }

    /**
     * This returns the ApptentiveWrapper built by provideScreenTracking.
     */
    public static ApptentiveWrapper provideApptentiveWrapper(Application application) {
        return (ApptentiveWrapper) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideScreenTracking(application));
    }

    @Override
    public ApptentiveWrapper get() {
        // A non-Application value from the raw provider fails at this cast.
        return provideApptentiveWrapper((Application) applicationProvider.get());
    }
}
