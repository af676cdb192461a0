/*
 * Builds a ComposeScreen for Dagger. get pulls one value from each of six providers, casts each
 * one, and passes them with the base factory to the static provide. provide calls
 * detailsScreenProvider and rejects a null result. The constructor is private, so create is the
 * only way to get an instance.
 */
package app.di3;

import analytics.CompositeAnalytics;

import app.campaign.analytics.CampaignUseCases;

import app.campaign2.PagedQuery;

import app.campaigns.picker.ComposeScreen;

import app.config.CompositeConfigSource;

import app.drasarel.DrasaRelService;

import app.text.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CompositeClientFactory
    implements Factory<ComposeScreen>
{
    private final CampaignScreenFactory baseFactory;

    /**
     * The providers are raw, so only the cast in get fixes each one's type; despite its name, this
     * one must yield a PagedQuery.
     */
    private final Provider configProvider;

    private final Provider settingsProvider;

    private final Provider credentialsProvider;

    private final Provider clockProvider;

    private final Provider networkProvider;

    private final Provider httpProvider;

    private CompositeClientFactory(CampaignScreenFactory baseFactory,
            Provider configProvider, Provider settingsProvider,
            Provider credentialsProvider, Provider clockProvider,
            Provider networkProvider, Provider httpProvider) {
        this.baseFactory = baseFactory;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.credentialsProvider = credentialsProvider;
        this.clockProvider = clockProvider;
        this.networkProvider = networkProvider;
        this.httpProvider = httpProvider;
    }

    @Override
    public ComposeScreen get() {
        // The casts follow provide's parameter order. A provider that yields the wrong type throws
        // ClassCastException here, and each call asks every provider again because this class
        // caches nothing.
        return provide(this.baseFactory, (PagedQuery) this.configProvider.get(), (CompositeAnalytics) this.settingsProvider.get(), (CompositeConfigSource) this.credentialsProvider.get(), (DrasaRelService) this.clockProvider.get(), (CampaignUseCases) this.networkProvider.get(), (PermissionChecker) this.httpProvider.get());
    }

    public static CompositeClientFactory create(CampaignScreenFactory baseFactory,
            Provider configProvider, Provider settingsProvider,
            Provider credentialsProvider, Provider clockProvider,
            Provider networkProvider, Provider httpProvider) {
        return new CompositeClientFactory(baseFactory, configProvider, settingsProvider, credentialsProvider, clockProvider, networkProvider, httpProvider);
    }

    public static ComposeScreen provide(CampaignScreenFactory instance,
            PagedQuery config, CompositeAnalytics settings,
            CompositeConfigSource credentials, DrasaRelService clock,
            CampaignUseCases network, PermissionChecker http) {
        // checkNotNullFromProvides throws NullPointerException if detailsScreenProvider returns
        // null, so callers never receive null from this method.
        return Preconditions.checkNotNullFromProvides(instance.detailsScreenProvider(config, settings, credentials, clock, network, http));
    }
}
