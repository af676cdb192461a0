package app.telronia;



import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory for EmailPreviewService. Each get() builds a new service from the current
 * provider values.
 */
public final class ObserverProvider implements dagger.internal.Factory<EmailPreviewService> {
    private final dagger.internal.Provider<Function0<String>> a;
    private final dagger.internal.Provider<ContentOptimizationApi> b;

    private ObserverProvider(dagger.internal.Provider<Function0<String>> javaxProvider, dagger.internal.Provider<ContentOptimizationApi> javaxProvider2) {
        this.a = javaxProvider;
        this.b = javaxProvider2;
    }

    public static ObserverProvider create(dagger.internal.Provider<Function0<String>> javaxProvider, dagger.internal.Provider<ContentOptimizationApi> javaxProvider2) {
        return new ObserverProvider(javaxProvider, javaxProvider2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EmailPreviewService get() {
        // Arguments must stay in constructor order: access-token supplier first, then the API
        // client.
        return newInstance((Function0<String>) this.a.get(), this.b.get());
    }

    public static EmailPreviewService newInstance(Function0<String> getAccessToken, ContentOptimizationApi alleTiaApi) {
        return new EmailPreviewService(getAccessToken, alleTiaApi);
    }
}
