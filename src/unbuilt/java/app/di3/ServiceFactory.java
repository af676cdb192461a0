package app.di3;

import app.campaign2.PagedQuery;

import app.campaigns.picker.CampaignScreenHost;

import app.service.TokenFactory;

import lx.d_2;
import lx.f_2;
import lx.g_2;

/**
 * Builds a CampaignScreenHost through dashboardItemFactory and reads both providers on every
 * get(), with no caching.
 */
public final class ServiceFactory
    implements d_2<CampaignScreenHost>
{
    private final CampaignScreenFactory factory;

    private final g_2 configProvider;

    private final g_2 contextProvider;

    private ServiceFactory(CampaignScreenFactory factory,
            g_2 configProvider, g_2 contextProvider) {
        this.factory = factory;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * configProvider must yield a PagedQuery and contextProvider a TokenFactory, or the casts
     * throw a ClassCastException.
     */
    @Override
    public CampaignScreenHost get() {
        return provide(this.factory, (PagedQuery) this.configProvider.get(), (TokenFactory) this.contextProvider.get());
    }

    public static ServiceFactory create(CampaignScreenFactory factory,
            g_2 configProvider, g_2 contextProvider) {
        return new ServiceFactory(factory, configProvider, contextProvider);
    }

    public static CampaignScreenHost provide(CampaignScreenFactory instance,
            PagedQuery config, TokenFactory context) {
        return f_2.e(instance.dashboardItemFactory(config, context));
    }
}
