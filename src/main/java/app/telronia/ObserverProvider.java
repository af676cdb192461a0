package app.telronia;

import app.inject.DaggerFactory;
import app.inject.DaggerProvider;

import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory for EmailPreviewService. Each get() builds a new service from the current
 * provider values.
 */
public final class ObserverProvider implements DaggerFactory<EmailPreviewService> {
    private final DaggerProvider<Function0<Unit>> a;
    private final DaggerProvider<ContentOptimizationApi> b;

    private ObserverProvider(DaggerProvider<Function0<Unit>> javaxProvider, DaggerProvider<ContentOptimizationApi> javaxProvider2) {
        this.a = javaxProvider;
        this.b = javaxProvider2;
    }

    public static ObserverProvider create(DaggerProvider<Function0<Unit>> javaxProvider, DaggerProvider<ContentOptimizationApi> javaxProvider2) {
        return new ObserverProvider(javaxProvider, javaxProvider2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EmailPreviewService get() {
        // Arguments must stay in constructor order: access-token supplier first, then the API
        // client.
        return newInstance((Function0<Unit>) this.a.get(), this.b.get());
    }

    public static EmailPreviewService newInstance(Function0<Unit> getAccessToken, ContentOptimizationApi alleTiaApi) {
        return new EmailPreviewService(getAccessToken, alleTiaApi);
    }
}
