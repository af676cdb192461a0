package app.di;

import app.account3.AccountBlockedApi;

import bx.t_2;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ApiKeyProvider implements d_2 {
    private final g_2 provider;

    private ApiKeyProvider(g_2 provider) {
        this.provider = provider;
    }

    public static ApiKeyProvider create(g_2 provider) {
        return new ApiKeyProvider(provider);
    }

    /**
     * This returns the AccountBlockedApi that provideCfApi builds from the t_2.
     */
    public static AccountBlockedApi provideApiKey(t_2 moshi) {
        return (AccountBlockedApi) f_2.e(AppModule.INSTANCE.provideCfApi(moshi));
    }

    @Override
    public AccountBlockedApi get() {
        return provideApiKey((t_2) provider.get());
    }
}
