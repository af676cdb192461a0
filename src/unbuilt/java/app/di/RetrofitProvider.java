package app.di;

import app.splash.LoginState;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class RetrofitProvider implements d_2 {
    private final g_2 provider;

    private RetrofitProvider(g_2 provider) {
        this.provider = provider;
    }

    public static RetrofitProvider create(g_2 provider) {
        return new RetrofitProvider(provider);
    }

    /**
     * This returns the LoginState derived from the session manager. No Retrofit object is built
     * here.
     */
    public static LoginState provideRetrofit(AccountSessionManager sessionManager) {
        return (LoginState) f_2.e(AppModule.INSTANCE.provideLoginState(sessionManager));
    }

    @Override
    public LoginState get() {
        return provideRetrofit((AccountSessionManager) provider.get());
    }
}
