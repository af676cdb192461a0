package app.di3;

import analytics.CompositeAnalytics;

import app.campaign.analytics.CampaignUseCases;

import app.campaign2.PagedQuery;

import app.campaigns.picker.ComposeScreen;

import app.config.CompositeConfigSource;

import app.drasarel.DrasaRelService;

import app.text.PermissionChecker;

import lx.d_2;
import lx.f_2;
import lx.g_2;

/**
 * Builds a ComposeScreen from baseFactory and reads all six providers on every get(), with no
 * caching here.
 */
public final class CompositeClientFactory
    implements d_2<ComposeScreen>
{
    private final CampaignScreenFactory baseFactory;

    private final g_2 configProvider;

    private final g_2 settingsProvider;

    private final g_2 credentialsProvider;

    private final g_2 clockProvider;

    private final g_2 networkProvider;

    private final g_2 httpProvider;

    /**
     * The constructor is private, so instances come only from create().
     */
    private CompositeClientFactory(CampaignScreenFactory baseFactory,
            g_2 configProvider, g_2 settingsProvider,
            g_2 credentialsProvider, g_2 clockProvider,
            g_2 networkProvider, g_2 httpProvider) {
        this.baseFactory = baseFactory;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.credentialsProvider = credentialsProvider;
        this.clockProvider = clockProvider;
        this.networkProvider = networkProvider;
        this.httpProvider = httpProvider;
    }

    /**
     * Each provider's type is set by its cast here, not by its field name. A provider yielding
     * another type fails with a ClassCastException.
     */
    @Override
    public ComposeScreen get() {
        return provide(this.baseFactory, (PagedQuery) this.configProvider.get(), (CompositeAnalytics) this.settingsProvider.get(), (CompositeConfigSource) this.credentialsProvider.get(), (DrasaRelService) this.clockProvider.get(), (CampaignUseCases) this.networkProvider.get(), (PermissionChecker) this.httpProvider.get());
    }

    public static CompositeClientFactory create(CampaignScreenFactory baseFactory,
            g_2 configProvider, g_2 settingsProvider,
            g_2 credentialsProvider, g_2 clockProvider,
            g_2 networkProvider, g_2 httpProvider) {
        return new CompositeClientFactory(baseFactory, configProvider, settingsProvider, credentialsProvider, clockProvider, networkProvider, httpProvider);
    }

    /**
     * This is static, so callers that already hold the six dependencies can build the screen
     * without providers. Argument order must match detailsScreenProvider.
     */
    public static ComposeScreen provide(CampaignScreenFactory instance,
            PagedQuery config, CompositeAnalytics settings,
            CompositeConfigSource credentials, DrasaRelService clock,
            CampaignUseCases network, PermissionChecker http) {
        return f_2.e(instance.detailsScreenProvider(config, settings, credentials, clock, network, http));
    }
}
