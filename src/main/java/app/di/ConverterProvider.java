package app.di;

import app.prefs.RemoteParameterPrefs;

import app.provider.DefaultPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConverterProvider implements Factory {
    private final Provider provider;

    private ConverterProvider(Provider provider) {
        this.provider = provider;
    }

    public static ConverterProvider create(Provider provider) {
        return new ConverterProvider(provider);
    }

    /**
     * The RemoteParameterPrefs is built on top of the DefaultPreferences store.
     */
    public static RemoteParameterPrefs provideConverter(DefaultPreferences contacts) {
        return (RemoteParameterPrefs) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferencesParameterSource(contacts));
    }

    @Override
    public RemoteParameterPrefs get() {
        return provideConverter((DefaultPreferences) provider.get());
    }
}
