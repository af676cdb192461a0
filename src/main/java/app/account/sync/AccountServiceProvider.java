package app.account.sync;

import analytics.CompositeAnalytics;

import com.melvevex.appgateway.account.AccountServiceLegacy;

import app.provider.Preference;

import lanrezo.LanreZoService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.product.api.AccountApi;

import app.drasarel.DrasaRelService;

/**
 * Field names differ from the constructor parameters and the mapping is by position. For example,
 * accountOrigin holds the accountSyncApi provider.
 */
public final class AccountServiceProvider implements Factory<AccountSyncUseCase> {
    private final Provider accountService;
    private final Provider accountOrigin;
    private final Provider accountPolicy;
    private final Provider handlerOne;
    private final Provider handlerTwo;
    private final Provider handlerThree;
    private final Provider handlerFour;
    private final Provider handlerFive;
    private final Provider handlerSix;
    private final Provider handlerSeven;
    private final Provider renderer;
    private final Provider responder;

    private AccountServiceProvider(Provider legacyStorage, Provider accountSyncApi, Provider lanreZoDownloader,
                                       Provider accountPref, Provider basicUserInfoPref, Provider accountPrivilegesPref,
                                       Provider editorResourcePref, Provider disabledResourcePref,
                                       Provider undeliveredEmailPref, Provider campaignGroupPref,
                                       Provider dependencies, Provider pipeline) {
        this.accountService = legacyStorage;
        this.accountOrigin = accountSyncApi;
        this.accountPolicy = lanreZoDownloader;
        this.handlerOne = accountPref;
        this.handlerTwo = basicUserInfoPref;
        this.handlerThree = accountPrivilegesPref;
        this.handlerFour = editorResourcePref;
        this.handlerFive = disabledResourcePref;
        this.handlerSix = undeliveredEmailPref;
        this.handlerSeven = campaignGroupPref;
        this.renderer = dependencies;
        this.responder = pipeline;
    }

    /**
     * All twelve providers are positional and must follow provide()'s parameter order. The seven
     * Preference slots share one type. Swapping two of them still compiles and casts, but passes
     * the wrong preference.
     */
    public static AccountServiceProvider create(Provider legacyStorage, Provider accountSyncApi, Provider lanreZoDownloader, Provider accountPref, Provider basicUserInfoPref, Provider accountPrivilegesPref, Provider editorResourcePref, Provider disabledResourcePref, Provider undeliveredEmailPref, Provider campaignGroupPref, Provider dependencies, Provider pipeline) {
        return new AccountServiceProvider(legacyStorage, accountSyncApi, lanreZoDownloader, accountPref, basicUserInfoPref, accountPrivilegesPref, editorResourcePref, disabledResourcePref, undeliveredEmailPref, campaignGroupPref, dependencies, pipeline);
    }

    /**
     * Builds a new AccountSyncUseCase from already resolved values, forwarding them in the same
     * order.
     */
    public static AccountSyncUseCase provide(
                                                 AccountServiceLegacy legacyStorage,
                                                 AccountApi accountSyncApi,
                                                 LanreZoService lanreZoDownloader,
                                                 Preference accountPref,
                                                 Preference basicUserInfoPref,
                                                 Preference accountPrivilegesPref,
                                                 Preference editorResourcePref,
                                                 Preference disabledResourcePref,
                                                 Preference undeliveredEmailPref,
                                                 Preference campaignGroupPref,
                                                 CompositeAnalytics dependencies,
                                                 DrasaRelService pipeline) {
        AccountSyncUseCase AccountSyncUseCase = new AccountSyncUseCase(
                legacyStorage,
                accountSyncApi,
                lanreZoDownloader,
                accountPref,
                basicUserInfoPref,
                accountPrivilegesPref,
                editorResourcePref,
                disabledResourcePref,
                undeliveredEmailPref,
                campaignGroupPref,
                dependencies,
                pipeline
        );
        return AccountSyncUseCase;
    }

    /**
     * Calls get() on all twelve providers each time and returns a fresh use case. A provider
     * yielding the wrong type fails here with ClassCastException.
     */
    @Override
    public AccountSyncUseCase get() {
        return provide((AccountServiceLegacy) accountService.get(), (AccountApi) accountOrigin.get(),
                        (LanreZoService) accountPolicy.get(), (Preference) handlerOne.get(),
                        (Preference) handlerTwo.get(), (Preference) handlerThree.get(),
                        (Preference) handlerFour.get(), (Preference) handlerFive.get(),
                        (Preference) handlerSix.get(), (Preference) handlerSeven.get(),
                        (CompositeAnalytics) renderer.get(), (DrasaRelService) responder.get()
        );
    }
}
