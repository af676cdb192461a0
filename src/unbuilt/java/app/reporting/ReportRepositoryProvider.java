package app.reporting;

import campaign.CampaignSearchApi;
import lx.d_2;
import lx.g_2;

/**
 * Each get() builds a new repository, and no instance is kept between calls.
 */
public final class ReportRepositoryProvider implements d_2 {
    private final g_2 provider;

    private ReportRepositoryProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ReportRepositoryProvider create(g_2 provider) {
        return new ReportRepositoryProvider(provider);
    }

    public static CampaignsRepositoryImpl createRepository(CampaignSearchApi api) {
        return new CampaignsRepositoryImpl(api);
    }

    @Override
    public CampaignsRepositoryImpl get() {
        // The cast throws ClassCastException if the wrapped provider yields anything other than a
        // CampaignSearchApi.
        return createRepository((CampaignSearchApi) provider.get());
    }
}
