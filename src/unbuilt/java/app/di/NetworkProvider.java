package app.di;

import android.app.Application;

import app.config.RemoteConfigSource;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class NetworkProvider implements d_2 {
    private final g_2 applicationProvider;

    private NetworkProvider(g_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static NetworkProvider create(g_2 applicationProvider) {
        return new NetworkProvider(applicationProvider);
    }

    /**
     * This returns the RemoteConfigSource that provideFirebaseRemoteConfigSource builds for the
     * Application.
     */
    public static RemoteConfigSource provideNetwork(Application application) {
        return (RemoteConfigSource) f_2.e(AppModule.INSTANCE.provideFirebaseRemoteConfigSource(application));
    }

    @Override
    public RemoteConfigSource get() {
        return provideNetwork((Application) applicationProvider.get());
    }
}
