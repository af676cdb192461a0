package app.di;

import analytics.CompositeLogger;

import app.transcend.LinkOpeningWebViewClient;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ContactFilterProvider implements d_2 {
    private final g_2 provider;

    private ContactFilterProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ContactFilterProvider create(g_2 provider) {
        return new ContactFilterProvider(provider);
    }

    /**
     * This returns whatever provideCrashReportingLogger builds from the given CompositeLogger.
     */
    public static LinkOpeningWebViewClient provideContactFilter(CompositeLogger crashlytics) {
        return (LinkOpeningWebViewClient) f_2.e(AppModule.INSTANCE.provideCrashReportingLogger(crashlytics));
    }

    @Override
    public LinkOpeningWebViewClient get() {
        return provideContactFilter((CompositeLogger) provider.get());
    }
}
