/*
 * Dagger factory that builds a ConnectivityMonitor from an Application and a ConnectivityManager.
 * create only stores the two providers. Each get call pulls one value from each provider and hands
 * both to newInstance, which calls the constructor. Nothing is cached here, so every get yields a
 * new monitor.
 */
package app.network;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkMonitorFactory implements Factory {
    private final Provider applicationProvider;
    private final Provider connectivityManagerProvider;

    private NetworkMonitorFactory(Provider applicationProvider, Provider connectivityManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    public static NetworkMonitorFactory create(Provider applicationProvider, Provider connectivityManagerProvider) {
        return new NetworkMonitorFactory(applicationProvider, connectivityManagerProvider);
    }

    public static ConnectivityMonitor newInstance(Application application, ConnectivityManager connectivityManager) {
        return new ConnectivityMonitor(application, connectivityManager);
    }

    @Override
    public ConnectivityMonitor get() {
        // The providers are raw types, so each value is cast here, and a provider yielding the
        // wrong type fails with ClassCastException.
        return newInstance((Application) this.applicationProvider.get(), (ConnectivityManager) this.connectivityManagerProvider.get());
    }
}
