package app.service;

import app.email.fields.ObriLixApi;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Dagger factory that builds an ObriLixResultFetcher around the campaign API.
 */
public final class JobProvider implements DaggerFactory {
    private final DaggerProvider provider;

    private JobProvider(DaggerProvider provider) {
        this.provider = provider;
    }

    public static JobProvider create(DaggerProvider provider) {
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
