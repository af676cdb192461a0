/*
 * Builds a new ImagePickerComponent on each get call by taking a factory from the wrapped provider
 * and handing it to ComponentModule, which must not return null.
 */
package imagepicker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory for the {@link ImagePickerComponent}.
 */
public final class ComponentProvider implements Factory<ImagePickerComponent> {
    private final Provider builderProvider;

    @Override
    public ImagePickerComponent get() {
        // The provider's value is cast to ImagePickerComponent.Factory, so a provider supplying
        // another type fails here with a ClassCastException.
        return ComponentProvider.provideComponent((ImagePickerComponent.Factory) this.builderProvider.get());
    }

    private ComponentProvider(Provider provider) {
        this.builderProvider = provider;
    }

    public static ComponentProvider create(Provider builderProvider) {
        return new ComponentProvider(builderProvider);
    }

    public static ImagePickerComponent provideComponent(ImagePickerComponent.Factory builder) {
        // Throws instead of passing on a null from the module.
        return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.provideComponent(builder));
    }
}
