package app.generator;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

/**
 * Dagger factory that builds a Presenter by passing the injected Presenter.Factory to the module's
 * createService.
 */
public final class PresenterProvider implements DaggerFactory {
    private final ContentGeneratorProvider module;

    private final DaggerProvider factoryProvider;

    private PresenterProvider(ContentGeneratorProvider module,
                              DaggerProvider factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }

    public static PresenterProvider create(ContentGeneratorProvider module,
                                           DaggerProvider factoryProvider) {
        return new PresenterProvider(module, factoryProvider);
    }

    public static Presenter providePresenter(ContentGeneratorProvider instance,
                                                  Presenter.Factory factory) {
        // The module's result goes through ProviderChecks.checkNotNull, so createService is
        // expected never to return null.
        return (Presenter) ProviderChecks.checkNotNull(instance.createService(factory));
    }

    @Override
    public Presenter get() {
        // Resolves the factory again on every call. The provider must supply a Presenter.Factory
        // or the cast fails.
        return providePresenter(module, (Presenter.Factory) factoryProvider.get());
    }
}
