package app.account.sync;

import analytics.CompositeAnalytics;

import com.melvevex.appgateway.account.AccountServiceLegacy;

import app.provider.Preference;

import lanrezo.LanreZoService;

import lx.d_2;
import lx.g_2;

import app.product.api.AccountApi;

import app.drasarel.DrasaRelService;

/**
 * Field names differ from the constructor parameters and the mapping is by position. For example,
 * accountOrigin holds the accountSyncApi provider.
 */
public final class AccountServiceProvider implements d_2 {
    private final g_2 accountService;
    private final g_2 accountOrigin;
    private final g_2 accountPolicy;
    private final g_2 handlerOne;
    private final g_2 handlerTwo;
    private final g_2 handlerThree;
    private final g_2 handlerFour;
    private final g_2 handlerFive;
    private final g_2 handlerSix;
    private final g_2 handlerSeven;
    private final g_2 renderer;
    private final g_2 responder;

    private AccountServiceProvider(g_2 legacyStorage, g_2 accountSyncApi, g_2 lanreZoDownloader,
                                       g_2 accountPref, g_2 basicUserInfoPref, g_2 accountPrivilegesPref,
                                       g_2 editorResourcePref, g_2 disabledResourcePref,
                                       g_2 undeliveredEmailPref, g_2 campaignGroupPref,
                                       g_2 dependencies, g_2 pipeline) {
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
    public static AccountServiceProvider create(g_2 legacyStorage, g_2 accountSyncApi, g_2 lanreZoDownloader, g_2 accountPref, g_2 basicUserInfoPref, g_2 accountPrivilegesPref, g_2 editorResourcePref, g_2 disabledResourcePref, g_2 undeliveredEmailPref, g_2 campaignGroupPref, g_2 dependencies, g_2 pipeline) {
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
