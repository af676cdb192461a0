/*
 * Builds an AccountSyncUseCase for Dagger from twelve injected providers. create only stores the
 * providers, so nothing is resolved until get runs. Each get call then reads every provider once,
 * casts the raw values to the expected service, preference and analytics types, and hands them to
 * the static provide, which constructs a new use case. provide and the constructor take their
 * arguments by position, and seven of them are Preference values, so the order in get, provide and
 * the constructor must stay in step.
 */
package app.account.sync;

import analytics.CompositeAnalytics;

import com.melvevex.appgateway.account.AccountServiceLegacy;

import app.provider.Preference;

import lanrezo.LanreZoService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.product.api.AccountApi;

import app.drasarel.DrasaRelService;

public final class AccountServiceProvider implements Factory<AccountSyncUseCase> {
    /**
     * Raw providers held for the factory's lifetime, one for each argument that provide passes to
     * AccountSyncUseCase, kept in that same order.
     */
    private final Provider accountServiceProvider;
    private final Provider productServiceProvider;
    private final Provider lanreZoServiceProvider;
    private final Provider accountInfoPrefProvider;
    private final Provider basicUserInfoPrefProvider;
    private final Provider accountStatusPrefProvider;
    private final Provider accountEmailAddressesPrefProvider;
    private final Provider lanreZoAssetsPrefProvider;
    private final Provider entitlementsPrefProvider;
    private final Provider authEmailGroupPrefProvider;
    private final Provider analyticsProvider;
    private final Provider drasaRelProvider;

    /**
     * Private, so instances come only from create; it stores the providers without calling get on
     * any of them.
     */
    private AccountServiceProvider(Provider accountServiceProvider, Provider productServiceProvider, Provider lanreZoServiceProvider,
                                       Provider accountInfoPrefProvider, Provider basicUserInfoPrefProvider, Provider accountStatusPrefProvider,
                                       Provider accountEmailAddressesPrefProvider, Provider lanreZoAssetsPrefProvider,
                                       Provider entitlementsPrefProvider, Provider authEmailGroupPrefProvider,
                                       Provider analyticsProvider, Provider drasaRelProvider) {
        this.accountServiceProvider = accountServiceProvider;
        this.productServiceProvider = productServiceProvider;
        this.lanreZoServiceProvider = lanreZoServiceProvider;
        this.accountInfoPrefProvider = accountInfoPrefProvider;
        this.basicUserInfoPrefProvider = basicUserInfoPrefProvider;
        this.accountStatusPrefProvider = accountStatusPrefProvider;
        this.accountEmailAddressesPrefProvider = accountEmailAddressesPrefProvider;
        this.lanreZoAssetsPrefProvider = lanreZoAssetsPrefProvider;
        this.entitlementsPrefProvider = entitlementsPrefProvider;
        this.authEmailGroupPrefProvider = authEmailGroupPrefProvider;
        this.analyticsProvider = analyticsProvider;
        this.drasaRelProvider = drasaRelProvider;
    }

    /**
     * Takes the twelve providers in field order; two Preference providers passed in swapped
     * positions still compile but wire the wrong preference into the use case.
     */
    public static AccountServiceProvider create(Provider accountServiceProvider, Provider productServiceProvider, Provider lanreZoServiceProvider, Provider accountInfoPrefProvider, Provider basicUserInfoPrefProvider, Provider accountStatusPrefProvider, Provider accountEmailAddressesPrefProvider, Provider lanreZoAssetsPrefProvider, Provider entitlementsPrefProvider, Provider authEmailGroupPrefProvider, Provider analyticsProvider, Provider drasaRelProvider) {
        return new AccountServiceProvider(accountServiceProvider, productServiceProvider, lanreZoServiceProvider, accountInfoPrefProvider, basicUserInfoPrefProvider, accountStatusPrefProvider, accountEmailAddressesPrefProvider, lanreZoAssetsPrefProvider, entitlementsPrefProvider, authEmailGroupPrefProvider, analyticsProvider, drasaRelProvider);
    }

    /**
     * Static, so code that already holds the resolved dependencies can build the use case without
     * a factory instance; every call returns a new AccountSyncUseCase.
     */
    public static AccountSyncUseCase provide(
                                                 AccountServiceLegacy accountService,
                                                 AccountApi productService,
                                                 LanreZoService lanreZoService,
                                                 Preference accountInfoPref,
                                                 Preference basicUserInfoPref,
                                                 Preference accountStatusPref,
                                                 Preference accountEmailAddressesPref,
                                                 Preference lanreZoAssetsPref,
                                                 Preference entitlementsPref,
                                                 Preference authEmailGroupPref,
                                                 CompositeAnalytics analytics,
                                                 DrasaRelService drasaRel) {
        // Arguments pass straight through in parameter order with no null checks, so a null
        // dependency reaches the constructor unchanged.
        return new AccountSyncUseCase(
                accountService,
                productService,
                lanreZoService,
                accountInfoPref,
                basicUserInfoPref,
                accountStatusPref,
                accountEmailAddressesPref,
                lanreZoAssetsPref,
                entitlementsPref,
                authEmailGroupPref,
                analytics,
                drasaRel
        );
    }

    @Override
    public AccountSyncUseCase get() {
        // Each provider is read exactly once per call, in argument order; a provider that yields
        // an object of the wrong type throws ClassCastException here, before provide is invoked.
        return provide((AccountServiceLegacy) accountServiceProvider.get(), (AccountApi) productServiceProvider.get(),
                        (LanreZoService) lanreZoServiceProvider.get(), (Preference) accountInfoPrefProvider.get(),
                        (Preference) basicUserInfoPrefProvider.get(), (Preference) accountStatusPrefProvider.get(),
                        (Preference) accountEmailAddressesPrefProvider.get(), (Preference) lanreZoAssetsPrefProvider.get(),
                        (Preference) entitlementsPrefProvider.get(), (Preference) authEmailGroupPrefProvider.get(),
                        (CompositeAnalytics) analyticsProvider.get(), (DrasaRelService) drasaRelProvider.get()
        );
    }
}
