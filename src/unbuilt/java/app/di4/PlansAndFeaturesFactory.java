/*
 * Supplies PlansAndFeaturesUseCases by passing seven lookups, producers, actions and resolvers to
 * AppModule.instance.providePlansAndFeaturesData. get reads the seven providers in field order on
 * every call and casts each to the matching provideQuery parameter. The argument order given to
 * create is therefore what binds each provider to its role.
 */
package app.di4;

import app.account2.AccountCheckAction;
import app.account2.AccountTokenAction;
import app.di5.NamedProducer;
import app.di5.PlanLookup;
import app.di5.PlansAndFeaturesUseCases;
import app.di5.Producer;
import app.di5.RemoteSource;
import app.di5.Resolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlansAndFeaturesFactory implements Factory {
    /**
     * Each field carries the type shown by its cast in get: requestProvider a PlanLookup,
     * configProvider a Producer, contextProvider an AccountTokenAction, sessionProvider an
     * AccountCheckAction, headerProvider a RemoteSource, parserProvider a NamedProducer and
     * cacheProvider a Resolver.
     */
    private final Provider requestProvider;
    private final Provider configProvider;
    private final Provider contextProvider;
    private final Provider sessionProvider;
    private final Provider headerProvider;
    private final Provider parserProvider;
    private final Provider cacheProvider;

    private PlansAndFeaturesFactory(Provider requestProvider, Provider configProvider, Provider contextProvider, Provider sessionProvider, Provider headerProvider, Provider parserProvider, Provider cacheProvider) {
        this.requestProvider = requestProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.headerProvider = headerProvider;
        this.parserProvider = parserProvider;
        this.cacheProvider = cacheProvider;
    }

    public static PlansAndFeaturesFactory create(Provider requestProvider, Provider configProvider, Provider contextProvider, Provider sessionProvider, Provider headerProvider, Provider parserProvider, Provider cacheProvider) {
        return new PlansAndFeaturesFactory(requestProvider, configProvider, contextProvider, sessionProvider, headerProvider, parserProvider, cacheProvider);
    }

    /**
     * Some parameter names match neither the field nor the type; for example, crash is an
     * AccountCheckAction and webView is a Resolver. A null result throws a NullPointerException.
     */
    public static PlansAndFeaturesUseCases provideQuery(PlanLookup lookup, Producer producer, AccountTokenAction localization, AccountCheckAction crash, RemoteSource remoteConfig, NamedProducer analytics, Resolver webView) {
        return (PlansAndFeaturesUseCases) Preconditions.checkNotNullFromProvides(AppModule.instance.providePlansAndFeaturesData(lookup, producer, localization, crash, remoteConfig, analytics, webView));
    }

    @Override
    public PlansAndFeaturesUseCases get() {
        // A provider supplied in the wrong slot fails here with a ClassCastException rather than
        // at compile time.
        return provideQuery((PlanLookup) this.requestProvider.get(), (Producer) this.configProvider.get(), (AccountTokenAction) this.contextProvider.get(), (AccountCheckAction) this.sessionProvider.get(), (RemoteSource) this.headerProvider.get(), (NamedProducer) this.parserProvider.get(), (Resolver) this.cacheProvider.get());
    }
}
