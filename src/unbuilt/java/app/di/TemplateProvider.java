/*
 * Dagger factory that yields an AccountApi: get() takes a t_2 from the wrapped Provider and passes
 * it to AppModule.provideAccountApi, rejecting a null result.
 */
package app.di;

import account.AccountApi;

import bx.t_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TemplateProvider implements Factory {
    private final Provider provider;

    private TemplateProvider(Provider provider) {
        this.provider = provider;
    }

    public static TemplateProvider create(Provider provider) {
        return new TemplateProvider(provider);
    }

    /**
     * This returns the AccountApi that provideAccountApi builds from the t_2.
     */
    public static AccountApi provideTemplate(t_2 moshi) {
        // A null from provideAccountApi throws a NullPointerException here rather than reaching
        // the consumer.
        return (AccountApi) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccountApi(moshi));
    }

    @Override
    public AccountApi get() {
        return provideTemplate((t_2) provider.get());
    }
}
