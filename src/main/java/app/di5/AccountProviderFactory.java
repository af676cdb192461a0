/*
 * Dagger factory that builds an AccountBillingCountryCode from AccountPrefs. Each get() pulls the
 * prefs from the injected provider and passes them to newInstance, so every call returns a new
 * instance.
 */
package app.di5;

import app.di.AccountPrefs;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountProviderFactory implements Factory<AccountBillingCountryCode> {
    private final Provider<AccountPrefs> provider;

    private AccountProviderFactory(Provider daggerProvider) {
        this.provider = daggerProvider;
    }

    public static AccountProviderFactory create(Provider daggerProvider) {
        return new AccountProviderFactory(daggerProvider);
    }

    public static AccountBillingCountryCode newInstance(AccountPrefs accountPrefs) {
        return new AccountBillingCountryCode(accountPrefs);
    }

    @Override
    public AccountBillingCountryCode get() {
        return newInstance(this.provider.get());
    }
}
