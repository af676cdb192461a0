/*
 * Dagger factory for the RemoteConfigSource. get() resolves the Application from its Provider and
 * hands it to the static provideRemoteConfigSource, which delegates to
 * AppModule.provideFirebaseRemoteConfigSource. No instance is cached here, so each get() builds
 * through AppModule again.
 */
package app.di;

import android.app.Application;

import app.config.RemoteConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RemoteConfigSourceProvider implements Factory {
    private final Provider applicationProvider;

    private RemoteConfigSourceProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static RemoteConfigSourceProvider create(Provider applicationProvider) {
        return new RemoteConfigSourceProvider(applicationProvider);
    }

    /**
     * This returns the RemoteConfigSource that provideFirebaseRemoteConfigSource builds for the
     * Application.
     */
    public static RemoteConfigSource provideRemoteConfigSource(Application application) {
        // checkNotNullFromProvides turns a null from AppModule into a NullPointerException, so
        // get() either returns a value or throws.
        return (RemoteConfigSource) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseRemoteConfigSource(application));
    }

    @Override
    public RemoteConfigSource get() {
        return provideRemoteConfigSource((Application) applicationProvider.get());
    }
}
