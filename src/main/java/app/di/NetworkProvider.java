package app.di;

import android.app.Application;

import app.config.RemoteConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkProvider implements Factory {
    private final Provider applicationProvider;

    private NetworkProvider(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static NetworkProvider create(Provider applicationProvider) {
        return new NetworkProvider(applicationProvider);
    }

    /**
     * This returns the RemoteConfigSource that provideFirebaseRemoteConfigSource builds for the
     * Application.
     */
    public static RemoteConfigSource provideNetwork(Application application) {
        return (RemoteConfigSource) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseRemoteConfigSource(application));
    }

    @Override
    public RemoteConfigSource get() {
        return provideNetwork((Application) applicationProvider.get());
    }
}
