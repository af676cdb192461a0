package app.di;

import android.app.Application;

import analytics.ApptentiveWrapper;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ContactsApiProvider implements d_2 {
    private final g_2 applicationProvider;

    private ContactsApiProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContactsApiProvider create(g_2 applicationProvider) {
        return new ContactsApiProvider(applicationProvider);
    }

    /**
     * This returns the ApptentiveWrapper built by provideScreenTracking, not a contacts API.
     */
    public static ApptentiveWrapper provideContactsApi(Application application) {
        return (ApptentiveWrapper) f_2.e(AppModule.INSTANCE.provideScreenTracking(application));
    }

    @Override
    public ApptentiveWrapper get() {
        return provideContactsApi((Application) applicationProvider.get());
    }
}
