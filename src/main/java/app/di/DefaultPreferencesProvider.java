/*
 * Dagger factory that supplies the DefaultPreferences AppModule builds for the Application.
 * create() wraps a Provider of the Application. get() takes the current Application from that
 * Provider, casts it, and passes it to the static provideDefaultPreferences, which code already
 * holding an Application can also call directly.
 */
package app.di;

import android.app.Application;

import app.provider.DefaultPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DefaultPreferencesProvider implements Factory {
    private final Provider applicationProvider;

    private DefaultPreferencesProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static DefaultPreferencesProvider create(Provider applicationProvider) {
        return new DefaultPreferencesProvider(applicationProvider);
    }

    /**
     * This returns the DefaultPreferences built by
     * provideSharedPreferences.
     */
    public static DefaultPreferences provideDefaultPreferences(Application application) {
        // checkNotNullFromProvides throws a NullPointerException when AppModule returns null, so a
        // null never reaches the cast or the caller.
        return (DefaultPreferences) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferences(application));
    }

    @Override
    public DefaultPreferences get() {
        // Nothing is cached, so every get() calls AppModule again with the current Application.
        return provideDefaultPreferences((Application) applicationProvider.get());
    }
}
