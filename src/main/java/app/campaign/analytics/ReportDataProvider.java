/*
 * Dagger factory that builds a CampaignUseCases from ten dependencies. create stores ten providers
 * in fixed positions. Each get call asks every provider for a value, casts it to the type its
 * position needs and passes the results to createReport, which calls the CampaignUseCases
 * constructor in the same order. Nothing is cached, so each get returns a new instance built from
 * whatever the providers yield at that moment.
 */
package app.campaign.analytics;

import app.campaign2.KeyPairQuery;
import app.campaign2.NameFetcher;
import app.campaign2.PairFetcher;
import app.campaign2.PairQuery;
import app.campaign2.ParameterizedQuery;
import app.campaign2.ValueSupplier;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.service.ListFactory;
import app.service.RequestFactory;
import app.service.StringFactory;
import app.service.TokenFactory;

public final class ReportDataProvider implements Factory<CampaignUseCases> {
    private final Provider bouncesProvider;
    private final Provider campaignProvider;
    private final Provider clicksProvider;
    private final Provider contactProvider;
    private final Provider linksProvider;
    private final Provider optOutProvider;
    private final Provider recipientProvider;
    private final Provider reportsProvider;
    private final Provider statsProvider;
    private final Provider summaryProvider;

    /**
     * Only position matters: reportsProvider supplies the ValueSupplier passed as contacts, and
     * contactProvider the TokenFactory, whatever the field names suggest.
     */
    private ReportDataProvider(Provider reportsProvider, Provider campaignProvider, Provider contactProvider, Provider recipientProvider, Provider clicksProvider, Provider bouncesProvider, Provider statsProvider, Provider optOutProvider, Provider linksProvider, Provider summaryProvider) {
        this.reportsProvider = reportsProvider;
        this.campaignProvider = campaignProvider;
        this.contactProvider = contactProvider;
        this.recipientProvider = recipientProvider;
        this.clicksProvider = clicksProvider;
        this.bouncesProvider = bouncesProvider;
        this.statsProvider = statsProvider;
        this.optOutProvider = optOutProvider;
        this.linksProvider = linksProvider;
        this.summaryProvider = summaryProvider;
    }

    public static ReportDataProvider create(Provider reportsProvider, Provider campaignProvider, Provider contactProvider, Provider recipientProvider, Provider clicksProvider, Provider bouncesProvider, Provider statsProvider, Provider optOutProvider, Provider linksProvider, Provider summaryProvider) {
        return new ReportDataProvider(reportsProvider, campaignProvider, contactProvider, recipientProvider, clicksProvider, bouncesProvider, statsProvider, optOutProvider, linksProvider, summaryProvider);
    }

    /**
     * Builds the instance straight from already-resolved dependencies, handing each argument to
     * the constructor unchanged and in order.
     */
    public static CampaignUseCases createReport(ValueSupplier contacts, NameFetcher campaign, TokenFactory signupsStatePersistenceManager, ParameterizedQuery unsubscriptions, PairQuery clicksPersistenceManager, RequestFactory bounces, KeyPairQuery campaignStats, PairFetcher optOutManager, StringFactory linksPersistenceManager, ListFactory summaryPersistenceManager) {
        return new CampaignUseCases(contacts, campaign, signupsStatePersistenceManager, unsubscriptions, clicksPersistenceManager, bounces, campaignStats, optOutManager, linksPersistenceManager, summaryPersistenceManager);
    }

    @Override
    public CampaignUseCases get() {
        // The providers are raw, so a value of the wrong type surfaces only here, as a
        // ClassCastException from the matching cast. A null from a provider passes the cast and
        // reaches the constructor.
        return createReport((ValueSupplier) this.reportsProvider.get(), (NameFetcher) this.campaignProvider.get(), (TokenFactory) this.contactProvider.get(), (ParameterizedQuery) this.recipientProvider.get(), (PairQuery) this.clicksProvider.get(), (RequestFactory) this.bouncesProvider.get(), (KeyPairQuery) this.statsProvider.get(), (PairFetcher) this.optOutProvider.get(), (StringFactory) this.linksProvider.get(), (ListFactory) this.summaryProvider.get());
    }
}
