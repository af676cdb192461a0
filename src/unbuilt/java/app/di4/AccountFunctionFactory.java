/*
 * Supplies a Kotlin Function0 obtained from AppModule.instance.provideTokenFetcher, given an
 * Account and AccountOperations. get reads accountProvider and then inputProvider on each call and
 * passes the values to the static provideFunction, which stores nothing.
 */
package app.di4;

import app.account.api.AccountOperations;

import com.melvevex.appconnect.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class AccountFunctionFactory implements Factory {
    private final Provider accountProvider;
    private final Provider inputProvider;

    private AccountFunctionFactory(Provider accountProvider, Provider inputProvider) {
        this.accountProvider = accountProvider;
        this.inputProvider = inputProvider;
    }

    public static AccountFunctionFactory create(Provider accountProvider, Provider inputProvider) {
        return new AccountFunctionFactory(accountProvider, inputProvider);
    }

    public static Function0 provideFunction(Account account1, AccountOperations account2) {
        // provideTokenFetcher decides what the returned Function0 yields. Here it is only checked
        // to be non-null, and a NullPointerException is thrown otherwise.
        return (Function0) Preconditions.checkNotNullFromProvides(AppModule.instance.provideTokenFetcher(account1, account2));
    }

    @Override
    public Function0 get() {
        return provideFunction((Account) this.accountProvider.get(), (AccountOperations) this.inputProvider.get());
    }
}
