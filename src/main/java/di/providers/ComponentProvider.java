/*
 * Dagger factory that yields a Component: get() takes a Component.Factory from the wrapped
 * provider and passes it to create, which calls LibraryModule.INSTANCE.provideComponent and throws
 * NullPointerException if that returns null.
 */
package di.providers;

public final class ComponentProvider implements dagger.internal.Factory {
    private final dagger.internal.Provider factoryProvider;

    private ComponentProvider(dagger.internal.Provider provider) {
        this.factoryProvider = provider;
    }

    @Override
    public Component get() {
        return create((Component.Factory) this.factoryProvider.get());
    }

    public static ComponentProvider of(dagger.internal.Provider provider) {
        return new ComponentProvider(provider);
    }

    public static Component create(Component.Factory factory) {
        return (Component) dagger.internal.Preconditions.checkNotNullFromProvides(LibraryModule.INSTANCE.provideComponent(factory));
    }
}
