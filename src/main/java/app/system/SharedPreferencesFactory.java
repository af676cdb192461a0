/*
 * Dagger factory that supplies SharedPreferences built from the Application its provider returns.
 * get casts the provided object to Application and calls the static provideSharedPreferences,
 * which delegates to AppServices.INSTANCE. No value is held between calls, so every get runs that
 * path again.
 */
package app.system;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesFactory implements Factory {
    private final Provider applicationProvider;

    private SharedPreferencesFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SharedPreferencesFactory create(Provider applicationProvider) {
        return new SharedPreferencesFactory(applicationProvider);
    }

    public static SharedPreferences provideSharedPreferences(Application application) {
        SharedPreferences sharedPreferences = AppServices.INSTANCE.provideSharedPreferences(application);
        // Null from AppServices fails here with NullPointerException rather than being injected.
        Object checked = Preconditions.checkNotNullFromProvides(sharedPreferences);
        return (SharedPreferences) checked;
    }

    public SharedPreferences get() {
        SharedPreferences sharedPreferences = provideSharedPreferences((Application) this.applicationProvider.get());
        return sharedPreferences;
    }
}
