/*
 * Dagger factory that builds an AccessTokenProvider from an AccessTokenCache and an AccountStore
 * through AppModule.INSTANCE.provideAccessTokenProvider. create only stores the two providers, and
 * get() reads both, casts them in that order and calls the static provideAuth. The factory keeps
 * no result, so each get() calls the module again.
 */
package app.di;

import app.accounts.AccountStore;
import app.changeevent.AccessTokenProvider;
import app.http.auth.AccessTokenCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuthProvider implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    private AuthProvider(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static AuthProvider create(Provider firstProvider, Provider secondProvider) {
        return new AuthProvider(firstProvider, secondProvider);
    }

    public static AccessTokenProvider provideAuth(AccessTokenCache tokenCache, AccountStore accountStore) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
        // null token provider never reaches the caller.
        return (AccessTokenProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccessTokenProvider(tokenCache, accountStore));
    }

    @Override
    public AccessTokenProvider get() {
        return provideAuth((AccessTokenCache) firstProvider.get(), (AccountStore) secondProvider.get());
    }
}
