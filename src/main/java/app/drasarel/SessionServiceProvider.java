/*
 * Dagger factory that yields the DrasaRelService. get() resolves six providers, casts each result
 * to its argument type and passes them to provideSession. provideSession forwards them unchanged
 * to DrasaRelFactory.INSTANCE.createDrasaRel and fails through checkNotNullFromProvides on a null
 * result. Its DataSource argument is the type DataSourceProvider produces, and that provider in
 * turn takes the DataStore type from AccountProvider.
 */
package app.drasarel;

import android.app.Application;

import com.melvevex.appgateway.account.AccountServiceLegacy;

import app.config.CompositeConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.product.api.AccountApi;

public final class SessionServiceProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider clientProvider;
    private final Provider configProvider;
    private final Provider legacyAccountProvider;
    private final Provider settingsProvider;
    private final Provider tokenProvider;

    /**
     * Positional order: application, account info, data source, config source, account API, legacy
     * account service. Field names differ from what they supply: configProvider yields
     * AllAccountInfo, settingsProvider DataSource, tokenProvider CompositeConfigSource,
     * clientProvider AccountApi.
     */
    private SessionServiceProvider(Provider daggerProvider, Provider daggerProvider2, Provider daggerProvider3, Provider daggerProvider4, Provider daggerProvider5, Provider daggerProvider6) {
        this.applicationProvider = daggerProvider;
        this.configProvider = daggerProvider2;
        this.settingsProvider = daggerProvider3;
        this.tokenProvider = daggerProvider4;
        this.clientProvider = daggerProvider5;
        this.legacyAccountProvider = daggerProvider6;
    }

    /**
     * The arguments go straight to the constructor, so callers must pass them in the constructor's
     * positional order. A mix-up surfaces only later, as a ClassCastException inside get().
     */
    public static SessionServiceProvider create(Provider daggerProvider, Provider daggerProvider2, Provider daggerProvider3, Provider daggerProvider4, Provider daggerProvider5, Provider daggerProvider6) {
        return new SessionServiceProvider(daggerProvider, daggerProvider2, daggerProvider3, daggerProvider4, daggerProvider5, daggerProvider6);
    }

    public static DrasaRelService provideSession(Application application, DrasaRelService.AllAccountInfo accountInfo2, DataSource dataSource, CompositeConfigSource compositeConfigSource, AccountApi accountApi, AccountServiceLegacy accountServiceLegacy) {
        return (DrasaRelService) Preconditions.checkNotNullFromProvides(DrasaRelFactory.INSTANCE.createDrasaRel(application, accountInfo2, dataSource, compositeConfigSource, accountApi, accountServiceLegacy));
    }

    @Override
    public DrasaRelService get() {
        // Java evaluates these arguments left to right, so the providers are read in this order:
        // application, account info, data source, config source, account API, then legacy account
        // service. Each call resolves all six again and calls createDrasaRel again.
        return provideSession((Application) this.applicationProvider.get(), (DrasaRelService.AllAccountInfo) this.configProvider.get(), (DataSource) this.settingsProvider.get(), (CompositeConfigSource) this.tokenProvider.get(), (AccountApi) this.clientProvider.get(), (AccountServiceLegacy) this.legacyAccountProvider.get());
    }
}
