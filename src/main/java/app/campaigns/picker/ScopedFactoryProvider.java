/*
 * Dagger factory for EditorInjector. get pulls an EditorInjector.Factory from the held Provider
 * and passes it, with the stored ContactListModule, to the static provide. provide calls
 * providePicker and rejects a null result with NullPointerException.
 */
package app.campaigns.picker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScopedFactoryProvider implements Factory {

    private final ContactListModule source;
    private final Provider factory;

    private ScopedFactoryProvider(ContactListModule contactListModule, Provider provider) {
        this.source = contactListModule;
        this.factory = provider;
    }

    public static ScopedFactoryProvider create(ContactListModule contactListModule, Provider provider) {
        return new ScopedFactoryProvider(contactListModule, provider);
    }

    public static EditorInjector provide(ContactListModule contactListModule, EditorInjector.Factory factory) {
        return (EditorInjector) Preconditions.checkNotNullFromProvides(contactListModule.providePicker(factory));
    }

    @Override
    public EditorInjector get() {
        // The Provider is asked again on every call and nothing is cached here, so each get goes
        // back to providePicker.
        return provide(source, (EditorInjector.Factory) factory.get());
    }
}
