package app.reporting;

import beldeto.api.IndustryAveragesApi;
import lx.d_2;
import lx.g_2;

/**
 * Each get() builds a new repository, and no instance is kept between calls.
 */
public final class ReportClientProvider implements d_2 {
    private final g_2 provider;

    private ReportClientProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ReportClientProvider create(g_2 provider) {
        return new ReportClientProvider(provider);
    }

    public static BeldetoRepositoryImpl createClient(IndustryAveragesApi api) {
        return new BeldetoRepositoryImpl(api);
    }

    @Override
    public BeldetoRepositoryImpl get() {
        // The cast throws ClassCastException if the wrapped provider yields anything other than an
        // IndustryAveragesApi.
        return createClient((IndustryAveragesApi) provider.get());
    }
}
