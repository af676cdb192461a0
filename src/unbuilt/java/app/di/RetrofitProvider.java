/*
 * Dagger factory that yields a LoginState: get() obtains an AccountSessionManager from the stored
 * Provider and forwards it to AppModule.provideLoginState, whose result must be non-null.
 */
package app.di;

import app.splash.LoginState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RetrofitProvider implements Factory {
    private final Provider provider;

    private RetrofitProvider(Provider provider) {
        this.provider = provider;
    }

    public static RetrofitProvider create(Provider provider) {
        return new RetrofitProvider(provider);
    }

    /**
     * This returns the LoginState derived from the session manager. No Retrofit object is built
     * here.
     */
    public static LoginState provideRetrofit(AccountSessionManager sessionManager) {
        // Throws a NullPointerException when provideLoginState returns null, so a missing state
        // surfaces at injection.
        return (LoginState) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoginState(sessionManager));
    }

    @Override
    public LoginState get() {
        // The raw Provider yields Object, so the cast is needed before the call.
        return provideRetrofit((AccountSessionManager) provider.get());
    }
}
