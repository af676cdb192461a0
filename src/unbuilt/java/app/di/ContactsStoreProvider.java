package app.di;

import android.app.Application;

import app.provider.DefaultPreferences;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ContactsStoreProvider implements d_2 {
    private final g_2 applicationProvider;

    private ContactsStoreProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContactsStoreProvider create(g_2 applicationProvider) {
        return new ContactsStoreProvider(applicationProvider);
    }

    /**
     * The name says contacts store, but this returns the DefaultPreferences built by
     * provideSharedPreferences.
     */
    public static DefaultPreferences provideContactsStore(Application application) {
        return (DefaultPreferences) f_2.e(AppModule.INSTANCE.provideSharedPreferences(application));
    }

    @Override
    public DefaultPreferences get() {
        // Nothing is cached, so every get() calls AppModule again with the current Application.
        return provideContactsStore((Application) applicationProvider.get());
    }
}
