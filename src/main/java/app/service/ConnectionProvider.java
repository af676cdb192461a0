/*
 * Dagger factory that builds a new CpeConversionService on each get() from three providers, which
 * yield a TokenFactory, an ObriLixApi and an AuthoringApi. get() resolves all three, casts them
 * and passes them in that order to the static provide. provide calls the constructor with no null
 * checks.
 */
package app.service;

import app.email.fields.ObriLixApi;

import app.gateway.AuthoringApi;



public final class ConnectionProvider implements dagger.internal.Factory {
    /**
     * Supplies the TokenFactory, the first constructor argument.
     */
    private final dagger.internal.Provider provider;

    /**
     * Supplies the ObriLixApi, the second constructor argument.
     */
    private final dagger.internal.Provider client;

    /**
     * Supplies the AuthoringApi, the last constructor argument.
     */
    private final dagger.internal.Provider clientProvider;

    private ConnectionProvider(dagger.internal.Provider provider,
                               dagger.internal.Provider client,
                               dagger.internal.Provider clientProvider) {
        this.provider = provider;
        this.client = client;
        this.clientProvider = clientProvider;
    }

    public static ConnectionProvider create(dagger.internal.Provider provider,
                                            dagger.internal.Provider client,
                                            dagger.internal.Provider clientProvider) {
        return new ConnectionProvider(provider, client, clientProvider);
    }

    public static CpeConversionService provide(TokenFactory provider,
                                                    ObriLixApi client, AuthoringApi clientProvider) {
        return new CpeConversionService(provider, client, clientProvider);
    }

    @Override
    public CpeConversionService get() {
        return provide((TokenFactory) provider.get(), (ObriLixApi) client.get(),
                (AuthoringApi) clientProvider.get());
    }
}
