package app.di;

import app.prefs.RemoteParameterPrefs;

import app.provider.DefaultPreferences;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ConverterProvider implements d_2 {
    private final g_2 provider;

    private ConverterProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ConverterProvider create(g_2 provider) {
        return new ConverterProvider(provider);
    }

    /**
     * The RemoteParameterPrefs is built on top of the DefaultPreferences store.
     */
    public static RemoteParameterPrefs provideConverter(DefaultPreferences contacts) {
        return (RemoteParameterPrefs) f_2.e(AppModule.INSTANCE.provideSharedPreferencesParameterSource(contacts));
    }

    @Override
    public RemoteParameterPrefs get() {
        return provideConverter((DefaultPreferences) provider.get());
    }
}
