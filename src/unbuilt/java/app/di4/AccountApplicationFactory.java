/*
 * Supplies AccountPreferences built from an Account and an Application through
 * AppModule.instance.provideAccountPreferences. No module is stored; the static module instance is
 * used instead. get reads both providers on each call before delegating to provideService.
 */
package app.di4;

import android.app.Application;

import app.provider.AccountPreferences;

import com.melvevex.appconnect.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccountApplicationFactory implements Factory {
    private final Provider accountProvider;
    private final Provider applicationProvider;

    private AccountApplicationFactory(Provider accountProvider, Provider applicationProvider) {
        this.accountProvider = accountProvider;
        this.applicationProvider = applicationProvider;
    }

    public static AccountApplicationFactory create(Provider accountProvider, Provider applicationProvider) {
        return new AccountApplicationFactory(accountProvider, applicationProvider);
    }

    public static AccountPreferences provideService(Account account1, Application application2) {
        // A null return from provideAccountPreferences raises a NullPointerException through
        // checkNotNullFromProvides.
        return (AccountPreferences) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAccountPreferences(account1, application2));
    }

    @Override
    public AccountPreferences get() {
        // accountProvider must yield an Account and applicationProvider an Application. Because
        // the providers are raw, a mismatch throws ClassCastException here.
        return provideService((Account) this.accountProvider.get(), (Application) this.applicationProvider.get());
    }
}
