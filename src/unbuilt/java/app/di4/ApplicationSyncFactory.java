/*
 * Supplies a ToolkitDb built by AppModule.instance.provideAppDatabase from the Application, the
 * Account and an AppPreferences. get reads the three providers in that order on every call. This
 * class keeps no instance, so each get asks the module again.
 */
package app.di4;

import android.app.Application;

import app.account.sync.ToolkitDb;
import app.prefs.AppPreferences;

import com.melvevex.appconnect.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationSyncFactory implements Factory {
    private final Provider applicationProvider;
    private final Provider accountProvider;
    private final Provider helperProvider;

    private ApplicationSyncFactory(Provider applicationProvider, Provider accountProvider, Provider helperProvider) {
        this.applicationProvider = applicationProvider;
        this.accountProvider = accountProvider;
        this.helperProvider = helperProvider;
    }

    public static ApplicationSyncFactory create(Provider applicationProvider, Provider accountProvider, Provider helperProvider) {
        return new ApplicationSyncFactory(applicationProvider, accountProvider, helperProvider);
    }

    public static ToolkitDb provideSync(Application application, Account account, AppPreferences helper) {
        // helperProvider must yield AppPreferences. A null database from the module makes
        // checkNotNullFromProvides throw a NullPointerException.
        return (ToolkitDb) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAppDatabase(application, account, helper));
    }

    @Override
    public ToolkitDb get() {
        return provideSync((Application) this.applicationProvider.get(), (Account) this.accountProvider.get(), (AppPreferences) this.helperProvider.get());
    }
}
