/*
 * Dagger factory that turns a CampaignSearchApi from its Provider into a new
 * CampaignsRepositoryImpl.
 */
package app.reporting;

import campaign.CampaignSearchApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportRepositoryProvider implements Factory<CampaignsRepositoryImpl> {
    private final Provider<CampaignSearchApi> provider;

    private ReportRepositoryProvider(Provider<CampaignSearchApi> provider) {
        this.provider = provider;
    }

    public static ReportRepositoryProvider create(Provider<CampaignSearchApi> provider) {
        return new ReportRepositoryProvider(provider);
    }

    /**
     * Lets callers build the repository from an API value without a Provider; get() goes through
     * this same method.
     */
    public static CampaignsRepositoryImpl createRepository(CampaignSearchApi api) {
        return new CampaignsRepositoryImpl(api);
    }

    @Override
    public CampaignsRepositoryImpl get() {
        // The provider is asked again on every call, so each get() makes a fresh repository rather
        // than reusing one.
        return createRepository(provider.get());
    }
}
