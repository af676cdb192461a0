/*
 * Dagger factory that builds SupportPhoneNumbers from a CompositeConfigSource. Each get() reads
 * the provider and passes the config source to newInstance, so every call returns a new object.
 */
package app.di5;

import app.config.CompositeConfigSource;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigProviderFactory implements Factory<SupportPhoneNumbers> {
    private final Provider<CompositeConfigSource> provider;

    private ConfigProviderFactory(Provider daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ConfigProviderFactory create(Provider daggerProvider) {
        return new ConfigProviderFactory(daggerProvider);
    }

    /**
     * Being static, this lets code build the object straight from a config source without a
     * provider.
     */
    public static SupportPhoneNumbers newInstance(CompositeConfigSource compositeConfigSource) {
        return new SupportPhoneNumbers(compositeConfigSource);
    }

    @Override
    public SupportPhoneNumbers get() {
        return newInstance(this.provider.get());
    }
}
