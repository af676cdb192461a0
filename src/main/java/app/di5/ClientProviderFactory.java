/*
 * Dagger factory that builds a PlansAndFeaturesLoader around a NamedLookup. Each get() asks the
 * provider for the lookup and hands it to newInstance, so every call returns a new loader.
 */
package app.di5;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClientProviderFactory implements Factory<PlansAndFeaturesLoader> {
    private final Provider<NamedLookup> provider;

    private ClientProviderFactory(Provider daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ClientProviderFactory create(Provider daggerProvider) {
        return new ClientProviderFactory(daggerProvider);
    }

    public static PlansAndFeaturesLoader newInstance(NamedLookup namedLookup) {
        return new PlansAndFeaturesLoader(namedLookup);
    }

    @Override
    public PlansAndFeaturesLoader get() {
        return newInstance(this.provider.get());
    }
}
