/*
 * Supplies a DataStore on demand. get() pulls an Application and an Account from the two stored
 * providers and passes them to the static provide. provide asks SocialModule for the store and
 * rejects a null result.
 */
package app.social.ui;

import android.app.Application;

import com.melvevex.appconnect.Account;




import androidx.datastore.core.DataStore;

/**
 * Dagger factory for DataStore, built from an Application and an Account.
 */
public final class AppConnectClientProvider implements dagger.internal.Factory {

    private final dagger.internal.Provider applicationProvider;
    private final dagger.internal.Provider accountProvider;

    private AppConnectClientProvider(dagger.internal.Provider applicationProvider, dagger.internal.Provider accountProvider) {
        this.applicationProvider = applicationProvider;
        this.accountProvider = accountProvider;
    }

    public static AppConnectClientProvider create(dagger.internal.Provider applicationProvider, dagger.internal.Provider accountProvider) {
        return new AppConnectClientProvider(applicationProvider, accountProvider);
    }

    public static DataStore provide(Application app, Account accountDataStore) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // get() never hands back null.
        return (DataStore) dagger.internal.Preconditions.checkNotNullFromProvides(SocialModule.INSTANCE.provideSocialAccountsDataStore(app, accountDataStore));
    }

    @Override
    public DataStore get() {
        return provide((Application) applicationProvider.get(), (Account) accountProvider.get());
    }
}
