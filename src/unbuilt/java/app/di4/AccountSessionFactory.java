/*
 * Supplies a TokenRevoker from AppModule.instance.provideTokenRevoker, given an Account and
 * AccountOperations. Each get reads both providers anew, so every call goes back to the module.
 */
package app.di4;

import app.account.api.AccountOperations;

import com.melvevex.appconnect.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import session.TokenRevoker;

public final class AccountSessionFactory implements Factory {
    private final Provider accountProvider;
    private final Provider inputProvider;

    private AccountSessionFactory(Provider accountProvider, Provider inputProvider) {
        this.accountProvider = accountProvider;
        this.inputProvider = inputProvider;
    }

    public static AccountSessionFactory create(Provider accountProvider, Provider inputProvider) {
        return new AccountSessionFactory(accountProvider, inputProvider);
    }

    public static TokenRevoker provideSession(Account account1, AccountOperations account2) {
        // checkNotNullFromProvides turns a null TokenRevoker into a NullPointerException. The
        // parameter named account2 holds the AccountOperations value.
        return (TokenRevoker) Preconditions.checkNotNullFromProvides(AppModule.instance.provideTokenRevoker(account1, account2));
    }

    @Override
    public TokenRevoker get() {
        return provideSession((Account) this.accountProvider.get(), (AccountOperations) this.inputProvider.get());
    }
}
