/*
 * Dagger factory that obtains a VideoActivityInjector by passing a VideoActivityInjector.Factory
 * to provideInjector on the AppModule instance held in injectorModule. get() reads the factory
 * from factoryProvider, casts it and calls the static provideInjector, which throws
 * NullPointerException if the module returns null.
 */
package app.setup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * No injector is stored here, so every get() runs provideInjector again with a factory fetched
 * at that moment.
 */
public final class VideoInjectorProvider implements Factory {
    private final AppModule injectorModule;
    private final Provider factoryProvider;

    private VideoInjectorProvider(AppModule injectorModule, Provider factoryProvider) {
        this.injectorModule = injectorModule;
        this.factoryProvider = factoryProvider;
    }

    public static VideoInjectorProvider create(AppModule injectorModule, Provider factoryProvider) {
        return new VideoInjectorProvider(injectorModule, factoryProvider);
    }

    public static VideoActivityInjector provideInjector(AppModule injectorModule, VideoActivityInjector.Factory factory) {
        return (VideoActivityInjector) Preconditions.checkNotNullFromProvides(injectorModule.provideInjector(factory));
    }

    @Override
    public VideoActivityInjector get() {
        return provideInjector(injectorModule, (VideoActivityInjector.Factory) factoryProvider.get());
    }
}
