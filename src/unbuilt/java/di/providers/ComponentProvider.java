package di.providers;

public final class ComponentProvider implements lx.d_2 {
    private final lx.g_2 factoryProvider;

    private ComponentProvider(lx.g_2 provider) {
        this.factoryProvider = provider;
    }

    /**
     * The factory is fetched from factoryProvider on every get, and no Component is cached.
     */
    @Override
    public Component get() {
        return create((Component.Factory) this.factoryProvider.get());
    }

    public static ComponentProvider of(lx.g_2 provider) {
        return new ComponentProvider(provider);
    }

    public static Component create(Component.Factory factory) {
        return (Component) lx.f_2.e(LibraryModule.INSTANCE.createLibrary(factory));
    }
}
