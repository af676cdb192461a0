/*
 * Dagger factory that yields a ContentGeneratorConfig. get() pulls a CompositeConfigSource from
 * the injected provider and passes it, with the module, to the static provideConfig. provideConfig
 * asks the module to parse the config from that source. Because provideConfig is static, generated
 * code can build the value without a factory instance.
 */
package app.generator;

import com.melvevex.content.generator.model.ContentGeneratorConfig;

import app.config.CompositeConfigSource;



public final class ConfigProvider implements dagger.internal.Factory {
    private final ContentGeneratorProvider module;

    /**
     * Untyped provider: get() casts its value to CompositeConfigSource, so a provider bound to any
     * other type fails there with ClassCastException.
     */
    private final dagger.internal.Provider factoryProvider;

    private ConfigProvider(ContentGeneratorProvider module,
                           dagger.internal.Provider factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }

    public static ConfigProvider create(ContentGeneratorProvider module,
                                        dagger.internal.Provider factoryProvider) {
        return new ConfigProvider(module, factoryProvider);
    }

    public static ContentGeneratorConfig provideConfig(ContentGeneratorProvider instance,
                                           CompositeConfigSource configSource) {
        // The parsed config goes through dagger.internal.Preconditions.checkNotNull, so the module must not
        // return null.
        return (ContentGeneratorConfig) dagger.internal.Preconditions.checkNotNull(instance.parseContentGeneratorConfig(configSource));
    }

    @Override
    public ContentGeneratorConfig get() {
        return provideConfig(module, (CompositeConfigSource) factoryProvider.get());
    }
}
