package app.di;

import android.app.Application;

import app.provider.DefaultPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContactsStoreProvider implements Factory {
    private final Provider applicationProvider;

    private ContactsStoreProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContactsStoreProvider create(Provider applicationProvider) {
        return new ContactsStoreProvider(applicationProvider);
    }

    /**
     * The name says contacts store, but this returns the DefaultPreferences built by
     * provideSharedPreferences.
     */
    public static DefaultPreferences provideContactsStore(Application application) {
        return (DefaultPreferences) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferences(application));
    }

    @Override
    public DefaultPreferences get() {
        // Nothing is cached, so every get() calls AppModule again with the current Application.
        return provideContactsStore((Application) applicationProvider.get());
    }
}
