package app.di;

import lx.d_2;
import lx.f_2;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements d_2 {
    public static HttpClientProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Every call asks provideCertificatePinnedClient again, so reuse of one client depends on
     * AppModule.
     */
    public static OkHttpClient provideHttpClient() {
        return (OkHttpClient) f_2.e(AppModule.INSTANCE.provideCertificatePinnedClient());
    }

    @Override
    public OkHttpClient get() {
        return provideHttpClient();
    }

    private abstract static class SingletonHolder {
        static final HttpClientProvider INSTANCE = new HttpClientProvider();
    }
}
