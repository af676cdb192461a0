/*
 * Dagger factory that builds an EmailReportingRepositoryImpl around an EmailReportingSummaryApi
 * taken from its Provider.
 */
package app.reporting;

import com.melvevex.appgateway.reporting.EmailReportingSummaryApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportServiceProvider implements Factory<EmailReportingRepositoryImpl> {
    private final Provider<EmailReportingSummaryApi> provider;

    private ReportServiceProvider(Provider<EmailReportingSummaryApi> provider) {
        this.provider = provider;
    }

    public static ReportServiceProvider create(Provider<EmailReportingSummaryApi> provider) {
        return new ReportServiceProvider(provider);
    }

    /**
     * Builds the repository from an API value the caller already holds, with no Provider; get()
     * delegates here.
     */
    public static EmailReportingRepositoryImpl createService(EmailReportingSummaryApi api) {
        return new EmailReportingRepositoryImpl(api);
    }

    @Override
    public EmailReportingRepositoryImpl get() {
        // The provider is asked for the API on each call and a new repository is built each time,
        // with no caching in this factory.
        return createService(provider.get());
    }
}
