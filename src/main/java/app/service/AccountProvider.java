/*
 * Dagger factory that builds a new AccountInfoSynchronizer on every get() from a Preference and an
 * AccountServiceLegacy, each pulled from its own provider. The static provide builds one directly
 * from both values.
 */
package app.service;

import com.melvevex.appgateway.account.AccountServiceLegacy;

import app.provider.Preference;



public final class AccountProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider client;

    private final dagger.internal.Provider legacy;

    private AccountProvider(dagger.internal.Provider client,
                            dagger.internal.Provider legacy) {
        this.client = client;
        this.legacy = legacy;
    }

    public static AccountProvider create(dagger.internal.Provider client,
                                         dagger.internal.Provider legacy) {
        return new AccountProvider(client, legacy);
    }

    public static AccountInfoSynchronizer provide(Preference client,
                                                       AccountServiceLegacy legacy) {
        return new AccountInfoSynchronizer(client, legacy);
    }

    @Override
    public AccountInfoSynchronizer get() {
        // Order matters: client must supply the Preference and legacy the AccountServiceLegacy.
        return provide((Preference) client.get(), (AccountServiceLegacy) legacy.get());
    }
}
