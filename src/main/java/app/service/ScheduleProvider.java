package app.service;

import app.email.fields.ObriLixApi;



/**
 * Dagger factory that builds an ObriLixPreviewFetcher around the campaign API.
 */
public final class ScheduleProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider provider;

    private ScheduleProvider(dagger.internal.Provider provider) {
        this.provider = provider;
    }

    public static ScheduleProvider create(dagger.internal.Provider provider) {
        return new ScheduleProvider(provider);
    }

    public static ObriLixPreviewFetcher provide(ObriLixApi provider) {
        return new ObriLixPreviewFetcher(provider);
    }

    @Override
    public ObriLixPreviewFetcher get() {
        // Creates a new preview fetcher on each call. The provider must yield an ObriLixApi.
        return provide((ObriLixApi) provider.get());
    }
}
