package app.di5;

import app.config.CompositeConfigSource;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory with two inputs; the config source provider comes first and moshi second, and
 * create must keep that order.
 */
public final class ServiceProviderFactory implements Factory<PlansAndFeaturesDataSource> {
    private final Provider<CompositeConfigSource> configSourceProvider;
    private final Provider<Moshi> moshiProvider;

    private ServiceProviderFactory(Provider daggerProvider, Provider daggerProvider2) {
        this.configSourceProvider = daggerProvider;
        this.moshiProvider = daggerProvider2;
    }

    public static ServiceProviderFactory create(Provider daggerProvider, Provider daggerProvider2) {
        return new ServiceProviderFactory(daggerProvider, daggerProvider2);
    }

    public static PlansAndFeaturesDataSource newInstance(CompositeConfigSource compositeConfigSource, Moshi moshi) {
        return new PlansAndFeaturesDataSource(compositeConfigSource, moshi);
    }

    @Override
    public PlansAndFeaturesDataSource get() {
        // Both providers are read on every call, so each instance gets whatever they yield then.
        return newInstance(this.configSourceProvider.get(), this.moshiProvider.get());
    }
}
