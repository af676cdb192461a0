/*
 * Dagger factory for the LinkOpeningWebViewClient. get() takes a CompositeLogger from the wrapped
 * Provider and passes it to the static provideLinkOpeningWebViewClient, which asks
 * AppModule.provideCrashReportingLogger to build the client. Nothing is kept between calls, so
 * each get() runs AppModule again.
 */
package app.di;

import analytics.CompositeLogger;

import app.transcend.LinkOpeningWebViewClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LinkOpeningWebViewClientProvider implements Factory {
    private final Provider provider;

    private LinkOpeningWebViewClientProvider(Provider provider) {
        this.provider = provider;
    }

    public static LinkOpeningWebViewClientProvider create(Provider provider) {
        return new LinkOpeningWebViewClientProvider(provider);
    }

    /**
     * This returns whatever provideCrashReportingLogger builds from the given CompositeLogger.
     */
    public static LinkOpeningWebViewClient provideLinkOpeningWebViewClient(CompositeLogger crashlytics) {
        // A null from AppModule makes checkNotNullFromProvides throw a NullPointerException before
        // the cast.
        return (LinkOpeningWebViewClient) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashReportingLogger(crashlytics));
    }

    @Override
    public LinkOpeningWebViewClient get() {
        return provideLinkOpeningWebViewClient((CompositeLogger) provider.get());
    }
}
