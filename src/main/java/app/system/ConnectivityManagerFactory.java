/*
 * Dagger factory that yields a ConnectivityManager for the Application obtained from its provider.
 * get fetches the Application and calls the static provideConnectivityManager, which asks
 * AppServices.INSTANCE for the service. The factory keeps no result, so each get repeats that
 * call.
 */
package app.system;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectivityManagerFactory implements Factory {
    private final Provider applicationProvider;

    private ConnectivityManagerFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerFactory create(Provider applicationProvider) {
        return new ConnectivityManagerFactory(applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(Application application) {
        ConnectivityManager connectivityManager = AppServices.INSTANCE.provideConnectivityManager(application);
        // A null from AppServices becomes a NullPointerException here instead of reaching the
        // injection site.
        Object checked = Preconditions.checkNotNullFromProvides(connectivityManager);
        return (ConnectivityManager) checked;
    }

    public ConnectivityManager get() {
        ConnectivityManager connectivityManager = provideConnectivityManager((Application) this.applicationProvider.get());
        return connectivityManager;
    }
}
