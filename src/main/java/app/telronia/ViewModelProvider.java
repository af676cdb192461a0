/*
 * Builds TextOnlyService instances for Dagger from an access-token function provider and a
 * ContentOptimizationApi provider. Since the constructor is private, factories come only from
 * create(). Every get() reads both providers and hands their values to newInstance, which returns
 * a new service.
 */
package app.telronia;



import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelProvider implements dagger.internal.Factory<TextOnlyService> {
    private final dagger.internal.Provider<Function0<String>> accessTokenProvider;
    private final dagger.internal.Provider<ContentOptimizationApi> apiProvider;

    private ViewModelProvider(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.apiProvider = apiProvider;
    }

    public static ViewModelProvider create(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        return new ViewModelProvider(accessTokenProvider, apiProvider);
    }

    @Override
    public TextOnlyService get() {
        return newInstance(this.accessTokenProvider.get(), this.apiProvider.get());
    }

    public static TextOnlyService newInstance(Function0<String> getAccessToken, ContentOptimizationApi alleTiaApi) {
        // Constructs the service straight from a token function and an API, skipping the
        // providers.
        return new TextOnlyService(getAccessToken, alleTiaApi);
    }
}
