/*
 * Dagger factory that yields a DataStore built for one account. get() resolves an Application and
 * an Account from its two providers and hands them to provideAccountService. That method asks
 * DrasaRelFactory.INSTANCE.createDataStore for the store and passes the result through
 * checkNotNullFromProvides, so a null result fails there instead of reaching callers.
 */
package app.drasarel;

import android.app.Application;

import com.melvevex.appconnect.Account;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccountProvider implements Factory {
    private final Provider accountProvider;
    private final Provider applicationProvider;

    /**
     * The first provider must supply the Application and the second the Account, because get()
     * casts their results in that order.
     */
    private AccountProvider(Provider daggerProvider, Provider daggerProvider2) {
        this.applicationProvider = daggerProvider;
        this.accountProvider = daggerProvider2;
    }

    public static AccountProvider create(Provider daggerProvider, Provider daggerProvider2) {
        return new AccountProvider(daggerProvider, daggerProvider2);
    }

    public static DataStore provideAccountService(Application application, Account account) {
        return (DataStore) Preconditions.checkNotNullFromProvides(DrasaRelFactory.INSTANCE.createDataStore(application, account));
    }

    @Override
    public DataStore get() {
        return provideAccountService((Application) this.applicationProvider.get(), (Account) this.accountProvider.get());
    }
}
