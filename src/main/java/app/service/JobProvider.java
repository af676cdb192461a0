package app.service;

import app.email.fields.ObriLixApi;



/**
 * Dagger factory that builds an ObriLixResultFetcher around the campaign API.
 */
public final class JobProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider provider;

    private JobProvider(dagger.internal.Provider provider) {
        this.provider = provider;
    }

    public static JobProvider create(dagger.internal.Provider provider) {
        return new JobProvider(provider);
    }

    public static ObriLixResultFetcher provide(ObriLixApi provider) {
        return new ObriLixResultFetcher(provider);
    }

    @Override
    public ObriLixResultFetcher get() {
        // Creates a new fetcher on each call. The provider must yield an ObriLixApi.
        return provide((ObriLixApi) provider.get());
    }
}
