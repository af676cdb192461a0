package app.service;

import app.email.fields.ObriLixApi;

import inject.DaggerFactory;
import inject.DaggerProvider;

/**
 * Dagger factory that builds an ObriLixPreviewFetcher around the campaign API.
 */
public final class ScheduleProvider implements DaggerFactory {
    private final DaggerProvider provider;

    private ScheduleProvider(DaggerProvider provider) {
        this.provider = provider;
    }

    public static ScheduleProvider create(DaggerProvider provider) {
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
