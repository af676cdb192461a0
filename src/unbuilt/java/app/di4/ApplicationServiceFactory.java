/*
 * Supplies a CalmeliaConsentHandler by passing eight dependencies to
 * AppModule.instance.provideAccountOverview: the Application, an AccountSessionManager, three
 * account actions, the Account, AccountPrefs and an AppScope. get reads the eight providers in
 * field order on every call and casts each to the matching parameter type. The order given to
 * create is what binds each provider to its role.
 */
package app.di4;

import android.app.Application;

import app.account2.AccountPrefsAction;
import app.account2.AccountStoreAction;
import app.account2.AccountTokenAction;
import app.di.AccountPrefs;
import app.di.AccountSessionManager;
import app.calmelia.consent.CalmeliaConsentHandler;

import com.melvevex.appconnect.Account;

import coroutines.AppScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Field names do not match the values they carry. As the casts in get show, clientProvider yields
 * the AccountSessionManager, contextProvider an AccountTokenAction, schedulerProvider the
 * AccountPrefs and dispatcherProvider the AppScope.
 */
public final class ApplicationServiceFactory implements Factory {
    private final Provider applicationProvider;
    private final Provider clientProvider;
    private final Provider storeProvider;
    private final Provider prefsProvider;
    private final Provider contextProvider;
    private final Provider accountProvider;
    private final Provider schedulerProvider;
    private final Provider dispatcherProvider;

    private ApplicationServiceFactory(Provider applicationProvider, Provider clientProvider, Provider storeProvider, Provider prefsProvider, Provider contextProvider, Provider accountProvider, Provider schedulerProvider, Provider dispatcherProvider) {
        this.applicationProvider = applicationProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.schedulerProvider = schedulerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ApplicationServiceFactory create(Provider applicationProvider, Provider clientProvider, Provider storeProvider, Provider prefsProvider, Provider contextProvider, Provider accountProvider, Provider schedulerProvider, Provider dispatcherProvider) {
        return new ApplicationServiceFactory(applicationProvider, clientProvider, storeProvider, prefsProvider, contextProvider, accountProvider, schedulerProvider, dispatcherProvider);
    }

    /**
     * Parameter names are loose too: context is an AccountTokenAction and prefs2 is AccountPrefs.
     * A null from provideAccountOverview fails with a NullPointerException.
     */
    public static CalmeliaConsentHandler provideService(Application application, AccountSessionManager manager, AccountStoreAction store, AccountPrefsAction prefs, AccountTokenAction context, Account account, AccountPrefs prefs2, AppScope scheduler) {
        return (CalmeliaConsentHandler) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAccountOverview(application, manager, store, prefs, context, account, prefs2, scheduler));
    }

    @Override
    public CalmeliaConsentHandler get() {
        // A provider placed in the wrong position in create still compiles, but it fails here with
        // ClassCastException because the providers are raw.
        return provideService((Application) this.applicationProvider.get(), (AccountSessionManager) this.clientProvider.get(), (AccountStoreAction) this.storeProvider.get(), (AccountPrefsAction) this.prefsProvider.get(), (AccountTokenAction) this.contextProvider.get(), (Account) this.accountProvider.get(), (AccountPrefs) this.schedulerProvider.get(), (AppScope) this.dispatcherProvider.get());
    }
}
