/*
 * Supplies a DrasaRelService.AccountInfo2 by passing the AccountPrefs from keyProvider to
 * AppModule.instance.provideUserPrefsProvider on each get call.
 */
package app.di4;

import app.di.AccountPrefs;
import app.drasarel.DrasaRelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiClientFactory implements Factory {
    private final Provider keyProvider;

    private ApiClientFactory(Provider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static ApiClientFactory create(Provider keyProvider) {
        return new ApiClientFactory(keyProvider);
    }

    public static DrasaRelService.AccountInfo2 provideClient(AccountPrefs prefs) {
        // checkNotNullFromProvides turns a null result from the module into a
        // NullPointerException.
        return (DrasaRelService.AccountInfo2) Preconditions.checkNotNullFromProvides(AppModule.instance.provideUserPrefsProvider(prefs));
    }

    @Override
    public DrasaRelService.AccountInfo2 get() {
        return provideClient((AccountPrefs) this.keyProvider.get());
    }
}
