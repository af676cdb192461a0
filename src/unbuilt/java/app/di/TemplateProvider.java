package app.di;

import account.AccountApi;

import bx.t_2;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class TemplateProvider implements d_2 {
    private final g_2 provider;

    private TemplateProvider(g_2 provider) {
        this.provider = provider;
    }

    public static TemplateProvider create(g_2 provider) {
        return new TemplateProvider(provider);
    }

    /**
     * This returns the AccountApi that provideAccountApi builds from the t_2.
     */
    public static AccountApi provideTemplate(t_2 moshi) {
        return (AccountApi) f_2.e(AppModule.INSTANCE.provideAccountApi(moshi));
    }

    @Override
    public AccountApi get() {
        return provideTemplate((t_2) provider.get());
    }
}
