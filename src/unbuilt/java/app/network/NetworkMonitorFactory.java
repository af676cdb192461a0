package app.network;

import android.app.Application;
import android.net.ConnectivityManager;

import lx.d_2;
import lx.g_2;

/**
 * Injection factory that builds a new ConnectivityMonitor on every get(), with no caching.
 */
public final class NetworkMonitorFactory implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 connectivityManagerProvider;

    /**
     * Private so instances come only through create().
     */
    private NetworkMonitorFactory(g_2 applicationProvider, g_2 connectivityManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    public static NetworkMonitorFactory create(g_2 applicationProvider, g_2 connectivityManagerProvider) {
        return new NetworkMonitorFactory(applicationProvider, connectivityManagerProvider);
    }

    public static ConnectivityMonitor newInstance(Application application, ConnectivityManager connectivityManager) {
        return new ConnectivityMonitor(application, connectivityManager);
    }

    @Override
    public ConnectivityMonitor get() {
        // The casts assume the providers yield these exact types; anything else throws
        // ClassCastException here.
        return newInstance((Application) this.applicationProvider.get(), (ConnectivityManager) this.connectivityManagerProvider.get());
    }
}
