/*
 * Dagger factory for RemoteParameterPrefs. get() takes a DefaultPreferences from the wrapped
 * Provider, casts it, and passes it to provideRemoteParameterPrefs, which delegates to
 * AppModule.provideSharedPreferencesParameterSource. Each get() repeats this, and nothing is
 * cached.
 */
package app.di;

import app.prefs.RemoteParameterPrefs;

import app.provider.DefaultPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RemoteParameterPrefsProvider implements Factory {
    private final Provider provider;

    private RemoteParameterPrefsProvider(Provider provider) {
        this.provider = provider;
    }

    public static RemoteParameterPrefsProvider create(Provider provider) {
        return new RemoteParameterPrefsProvider(provider);
    }

    /**
     * The RemoteParameterPrefs is built on top of the DefaultPreferences store.
     */
    public static RemoteParameterPrefs provideRemoteParameterPrefs(DefaultPreferences contacts) {
        // A null from AppModule throws a NullPointerException in checkNotNullFromProvides instead
        // of being returned.
        return (RemoteParameterPrefs) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferencesParameterSource(contacts));
    }

    @Override
    public RemoteParameterPrefs get() {
        return provideRemoteParameterPrefs((DefaultPreferences) provider.get());
    }
}
