package app.di;

import android.app.Application;

import analytics.ApptentiveWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContactsApiProvider implements Factory {
    private final Provider applicationProvider;

    private ContactsApiProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContactsApiProvider create(Provider applicationProvider) {
        return new ContactsApiProvider(applicationProvider);
    }

    /**
     * This returns the ApptentiveWrapper built by provideScreenTracking, not a contacts API.
     */
    public static ApptentiveWrapper provideContactsApi(Application application) {
        return (ApptentiveWrapper) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideScreenTracking(application));
    }

    @Override
    public ApptentiveWrapper get() {
        return provideContactsApi((Application) applicationProvider.get());
    }
}
