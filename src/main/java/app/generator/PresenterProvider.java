/*
 * Dagger factory for Presenter. get() fetches a Presenter.Factory from the injected provider and
 * hands it to the module's createService through the static providePresenter, which rejects a null
 * result. Each get() call repeats the module call, and nothing is cached in this class.
 */
package app.generator;




public final class PresenterProvider implements dagger.internal.Factory {
    private final ContentGeneratorProvider module;

    private final dagger.internal.Provider factoryProvider;

    private PresenterProvider(ContentGeneratorProvider module,
                              dagger.internal.Provider factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }

    public static PresenterProvider create(ContentGeneratorProvider module,
                                           dagger.internal.Provider factoryProvider) {
        return new PresenterProvider(module, factoryProvider);
    }

    public static Presenter providePresenter(ContentGeneratorProvider instance,
                                                  Presenter.Factory factory) {
        // The module's result goes through dagger.internal.Preconditions.checkNotNull, so createService is
        // expected never to return null.
        return (Presenter) dagger.internal.Preconditions.checkNotNull(instance.createService(factory));
    }

    @Override
    public Presenter get() {
        // Casts the provider's value to Presenter.Factory, so a provider bound to another type
        // fails here with ClassCastException.
        return providePresenter(module, (Presenter.Factory) factoryProvider.get());
    }
}
