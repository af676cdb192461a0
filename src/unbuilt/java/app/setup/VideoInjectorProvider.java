package app.setup;

import lx.d_2;
import lx.f_2;
import lx.g_2;

/**
 * No injector is stored here, so every get() runs createAppComponent again with a factory fetched
 * at that moment.
 */
public final class VideoInjectorProvider implements d_2 {
    private final AppModule injectorModule;
    private final g_2 factoryProvider;

    private VideoInjectorProvider(AppModule injectorModule, g_2 factoryProvider) {
        this.injectorModule = injectorModule;
        this.factoryProvider = factoryProvider;
    }

    public static VideoInjectorProvider create(AppModule injectorModule, g_2 factoryProvider) {
        return new VideoInjectorProvider(injectorModule, factoryProvider);
    }

    /**
     * This is static so the wiring can run without a provider instance. The cast fails at runtime
     * if the call yields some other type.
     */
    public static VideoActivityInjector provideInjector(AppModule injectorModule, VideoActivityInjector.Factory factory) {
        return (VideoActivityInjector) f_2.e(injectorModule.createAppComponent(factory));
    }

    @Override
    public VideoActivityInjector get() {
        return provideInjector(injectorModule, (VideoActivityInjector.Factory) factoryProvider.get());
    }
}
