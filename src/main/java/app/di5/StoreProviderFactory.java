/*
 * Dagger factory that builds a PlanAndFeatureCtaConfig from a CompositeConfigSource. Each get()
 * reads the provider and passes the config source to newInstance, so every call returns a new
 * config object.
 */
package app.di5;

import app.config.CompositeConfigSource;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreProviderFactory implements Factory<PlanAndFeatureCtaConfig> {
    private final Provider<CompositeConfigSource> provider;

    private StoreProviderFactory(Provider daggerProvider) {
        this.provider = daggerProvider;
    }

    public static StoreProviderFactory create(Provider daggerProvider) {
        return new StoreProviderFactory(daggerProvider);
    }

    public static PlanAndFeatureCtaConfig newInstance(CompositeConfigSource compositeConfigSource) {
        return new PlanAndFeatureCtaConfig(compositeConfigSource);
    }

    @Override
    public PlanAndFeatureCtaConfig get() {
        return newInstance(this.provider.get());
    }
}
