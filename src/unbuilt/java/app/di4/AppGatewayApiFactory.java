/*
 * Supplies an IndustryAveragesApi by passing the ApiClient from loginProvider to
 * AppModule.instance.provideAppGatewayApi each time get is called.
 */
package app.di4;

import app.api2.ApiClient;
import beldeto.api.IndustryAveragesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppGatewayApiFactory implements Factory {
    private final Provider loginProvider;

    private AppGatewayApiFactory(Provider loginProvider) {
        this.loginProvider = loginProvider;
    }

    public static AppGatewayApiFactory create(Provider loginProvider) {
        return new AppGatewayApiFactory(loginProvider);
    }

    public static IndustryAveragesApi provideStore(ApiClient login) {
        // checkNotNullFromProvides throws a NullPointerException if provideAppGatewayApi returns
        // null.
        return (IndustryAveragesApi) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAppGatewayApi(login));
    }

    @Override
    public IndustryAveragesApi get() {
        return provideStore((ApiClient) this.loginProvider.get());
    }
}
