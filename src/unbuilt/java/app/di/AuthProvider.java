package app.di;

import app.accounts.AccountStore;
import app.changeevent.Thunk;
import app.http.auth.AccessTokenCache;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class AuthProvider implements d_2 {
    private final g_2 firstProvider;
    private final g_2 secondProvider;

    private AuthProvider(g_2 firstProvider, g_2 secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static AuthProvider create(g_2 firstProvider, g_2 secondProvider) {
        return new AuthProvider(firstProvider, secondProvider);
    }

    /**
     * firstProvider must yield the token cache and secondProvider the account store, matching this
     * parameter order.
     */
    public static Thunk provideAuth(AccessTokenCache tokenCache, AccountStore accountStore) {
        return (Thunk) f_2.e(AppModule.INSTANCE.provideAccessTokenProvider(tokenCache, accountStore));
    }

    @Override
    public Thunk get() {
        return provideAuth((AccessTokenCache) firstProvider.get(), (AccountStore) secondProvider.get());
    }
}
