package app.campaigns.picker;

import app.campaigns.picker.Factory;
import dagger.internal.Preconditions;

public final class ScopedValueProvider implements Factory {

    private final ContactListModule source;

    private ScopedValueProvider(ContactListModule contactListModule) {
        this.source = contactListModule;
    }

    public static ScopedValueProvider create(ContactListModule contactListModule) {
        return new ScopedValueProvider(contactListModule);
    }

    public static a00.b_2 provide(ContactListModule contactListModule) {
        return (a00.b_2) Preconditions.checkNotNullFromProvides(contactListModule.createSubject());
    }

    /**
     * Calls provide on every request; this class holds only the module, never a built value.
     */
    @Override
    public a00.b_2 get() {
        return provide(source);
    }
}
