package app.di;

import analytics.CompositeLogger;

import app.transcend.LinkOpeningWebViewClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContactFilterProvider implements Factory {
    private final Provider provider;

    private ContactFilterProvider(Provider provider) {
        this.provider = provider;
    }

    public static ContactFilterProvider create(Provider provider) {
        return new ContactFilterProvider(provider);
    }

    /**
     * This returns whatever provideCrashReportingLogger builds from the given CompositeLogger.
     */
    public static LinkOpeningWebViewClient provideContactFilter(CompositeLogger crashlytics) {
        return (LinkOpeningWebViewClient) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashReportingLogger(crashlytics));
    }

    @Override
    public LinkOpeningWebViewClient get() {
        return provideContactFilter((CompositeLogger) provider.get());
    }
}
