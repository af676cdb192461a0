/*
 * Dagger factory that supplies an AccountBlockedApi: get() pulls a t_2 from the injected Provider
 * and hands it to AppModule.provideCfApi, with a null check between the module and the caller.
 */
package app.di;

import app.account3.AccountBlockedApi;

import bx.t_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApiKeyProvider implements Factory {
    private final Provider provider;

    private ApiKeyProvider(Provider provider) {
        this.provider = provider;
    }

    public static ApiKeyProvider create(Provider provider) {
        return new ApiKeyProvider(provider);
    }

    /**
     * This returns the AccountBlockedApi that provideCfApi builds from the t_2.
     */
    public static AccountBlockedApi provideApiKey(t_2 moshi) {
        // Preconditions throws a NullPointerException if provideCfApi returns null, so injection
        // fails here rather than later in a consumer.
        return (AccountBlockedApi) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCfApi(moshi));
    }

    @Override
    public AccountBlockedApi get() {
        return provideApiKey((t_2) provider.get());
    }
}
