/*
 * Dagger factory that assembles a PlansAndFeaturesDataSource from two dependencies, a
 * CompositeConfigSource and a Moshi instance. Each get() reads both providers, the config source
 * first and then Moshi, and passes them to newInstance, so every call builds a new data source.
 */
package app.di5;

import app.config.CompositeConfigSource;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceProviderFactory implements Factory<PlansAndFeaturesDataSource> {
    private final Provider<CompositeConfigSource> configSourceProvider;
    private final Provider<Moshi> moshiProvider;

    private ServiceProviderFactory(Provider configSourceProvider, Provider moshiProvider) {
        this.configSourceProvider = configSourceProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ServiceProviderFactory create(Provider configSourceProvider, Provider moshiProvider) {
        return new ServiceProviderFactory(configSourceProvider, moshiProvider);
    }

    /**
     * The argument order matches the data source constructor: config source first, then Moshi.
     */
    public static PlansAndFeaturesDataSource newInstance(CompositeConfigSource compositeConfigSource, Moshi moshi) {
        return new PlansAndFeaturesDataSource(compositeConfigSource, moshi);
    }

    @Override
    public PlansAndFeaturesDataSource get() {
        return newInstance(this.configSourceProvider.get(), this.moshiProvider.get());
    }
}
