package app.telronia;

import app.inject.DaggerFactory;
import app.inject.DaggerProvider;

import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory for TextAndImageService. Each get() builds a new service from the current
 * provider values.
 */
public final class SessionProvider implements DaggerFactory<TextAndImageService> {
    private final DaggerProvider<Function0<Unit>> a;
    private final DaggerProvider<ContentOptimizationApi> b;

    private SessionProvider(DaggerProvider<Function0<Unit>> javaxProvider, DaggerProvider<ContentOptimizationApi> javaxProvider2) {
        this.a = javaxProvider;
        this.b = javaxProvider2;
    }

    public static SessionProvider create(DaggerProvider<Function0<Unit>> javaxProvider, DaggerProvider<ContentOptimizationApi> javaxProvider2) {
        return new SessionProvider(javaxProvider, javaxProvider2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public TextAndImageService get() {
        // Arguments must stay in constructor order: access-token supplier first, then the API
        // client.
        return newInstance((Function0<Unit>) this.a.get(), this.b.get());
    }

    public static TextAndImageService newInstance(Function0<Unit> getAccessToken, ContentOptimizationApi alleTiaApi) {
        return new TextAndImageService(getAccessToken, alleTiaApi);
    }
}
