/*
 * Supplies a CampaignScreenHost to Dagger. On each get it reads a PagedQuery and a TokenFactory
 * from two providers and passes them through the static provide to the base factory's
 * dashboardItemFactory.
 */
package app.di3;

import app.campaign2.PagedQuery;

import app.campaigns.picker.CampaignScreenHost;

import app.service.TokenFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceFactory
    implements Factory<CampaignScreenHost>
{
    private final CampaignScreenFactory factory;

    private final Provider configProvider;

    private final Provider contextProvider;

    private ServiceFactory(CampaignScreenFactory factory,
            Provider configProvider, Provider contextProvider) {
        this.factory = factory;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public CampaignScreenHost get() {
        // A provider that returns another type fails here with ClassCastException. The names
        // configProvider and contextProvider do not match the PagedQuery and TokenFactory these
        // providers must yield.
        return provide(this.factory, (PagedQuery) this.configProvider.get(), (TokenFactory) this.contextProvider.get());
    }

    public static ServiceFactory create(CampaignScreenFactory factory,
            Provider configProvider, Provider contextProvider) {
        return new ServiceFactory(factory, configProvider, contextProvider);
    }

    public static CampaignScreenHost provide(CampaignScreenFactory instance,
            PagedQuery config, TokenFactory context) {
        // If dashboardItemFactory returns null, this throws instead of returning.
        return Preconditions.checkNotNullFromProvides(instance.dashboardItemFactory(config, context));
    }
}
