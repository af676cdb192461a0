package imagepicker.di;

import lx.d_2;
import lx.f_2;
import lx.g_2;

/**
 * Factory for the {@link ImagePickerComponent}.
 */
public final class ComponentProvider implements d_2 {
    private final g_2 builderProvider;

    @Override
    public ImagePickerComponent get() {
        // Nothing is cached here, so each get goes through the factory again.
        return ComponentProvider.provideComponent((ImagePickerComponent.Factory) this.builderProvider.get());
    }

    private ComponentProvider(g_2 provider) {
        this.builderProvider = provider;
    }

    /**
     * Only stores the provider; it is not read until get is called.
     */
    public static ComponentProvider create(g_2 builderProvider) {
        return new ComponentProvider(builderProvider);
    }

    public static ImagePickerComponent provideComponent(ImagePickerComponent.Factory builder) {
        return (ImagePickerComponent) f_2.e(ComponentModule.INSTANCE.provideComponent(builder));
    }
}
