/*
 * Stateless Dagger factory for the OkHttpClient from
 * AppModule.INSTANCE.provideCertificatePinnedClient; create always returns the one instance held
 * in SingletonHolder, and each get() asks the module anew.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Factory {
    public static HttpClientProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static OkHttpClient provideHttpClient() {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCertificatePinnedClient());
    }

    @Override
    public OkHttpClient get() {
        return provideHttpClient();
    }

    private abstract static class SingletonHolder {
        static final HttpClientProvider INSTANCE = new HttpClientProvider();
    }
}
