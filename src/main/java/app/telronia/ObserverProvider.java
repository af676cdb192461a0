/*
 * Builds EmailPreviewService instances for Dagger from an access-token function provider and a
 * ContentOptimizationApi provider. The private constructor leaves create() as the entry point.
 * Each get() reads both providers and passes their values to newInstance, so every call yields a
 * new service.
 */
package app.telronia;



import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObserverProvider implements dagger.internal.Factory<EmailPreviewService> {
    private final dagger.internal.Provider<Function0<String>> accessTokenProvider;
    private final dagger.internal.Provider<ContentOptimizationApi> apiProvider;

    private ObserverProvider(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.apiProvider = apiProvider;
    }

    public static ObserverProvider create(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        return new ObserverProvider(accessTokenProvider, apiProvider);
    }

    @Override
    public EmailPreviewService get() {
        return newInstance(this.accessTokenProvider.get(), this.apiProvider.get());
    }

    public static EmailPreviewService newInstance(Function0<String> getAccessToken, ContentOptimizationApi alleTiaApi) {
        // Usable without providers, taking the token function and API directly.
        return new EmailPreviewService(getAccessToken, alleTiaApi);
    }
}
