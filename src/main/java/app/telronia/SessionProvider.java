/*
 * Builds TextAndImageService instances for Dagger from an access-token function provider and a
 * ContentOptimizationApi provider. create() is the only entry point because the constructor is
 * private. Each get() reads both providers afresh and constructs a new service through
 * newInstance.
 */
package app.telronia;



import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SessionProvider implements dagger.internal.Factory<TextAndImageService> {
    private final dagger.internal.Provider<Function0<String>> accessTokenProvider;
    private final dagger.internal.Provider<ContentOptimizationApi> apiProvider;

    private SessionProvider(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.apiProvider = apiProvider;
    }

    public static SessionProvider create(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        return new SessionProvider(accessTokenProvider, apiProvider);
    }

    @Override
    public TextAndImageService get() {
        return newInstance(this.accessTokenProvider.get(), this.apiProvider.get());
    }

    public static TextAndImageService newInstance(Function0<String> getAccessToken, ContentOptimizationApi alleTiaApi) {
        // Builds the service directly from a token function and an API, with no providers
        // involved.
        return new TextAndImageService(getAccessToken, alleTiaApi);
    }
}
