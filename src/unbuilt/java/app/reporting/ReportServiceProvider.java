package app.reporting;

import com.melvevex.appgateway.reporting.EmailReportingSummaryApi;
import lx.d_2;
import lx.g_2;

/**
 * Each get() builds a fresh repository and caches nothing, so repeated calls return distinct
 * instances.
 */
public final class ReportServiceProvider implements d_2 {
    private final g_2 provider;

    private ReportServiceProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ReportServiceProvider create(g_2 provider) {
        return new ReportServiceProvider(provider);
    }

    public static EmailReportingRepositoryImpl createService(EmailReportingSummaryApi api) {
        return new EmailReportingRepositoryImpl(api);
    }

    @Override
    public EmailReportingRepositoryImpl get() {
        // The cast throws ClassCastException if the wrapped provider yields anything other than an
        // EmailReportingSummaryApi.
        return createService((EmailReportingSummaryApi) provider.get());
    }
}
