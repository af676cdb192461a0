/*
 * Dagger factory for a PublishSubject: get passes the stored ContactListModule to provide, which
 * returns provideSubject's result and throws NullPointerException if it is null.
 */
package app.campaigns.picker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ScopedValueProvider implements Factory {

    private final ContactListModule source;

    private ScopedValueProvider(ContactListModule contactListModule) {
        this.source = contactListModule;
    }

    public static ScopedValueProvider create(ContactListModule contactListModule) {
        return new ScopedValueProvider(contactListModule);
    }

    public static PublishSubject provide(ContactListModule contactListModule) {
        return (PublishSubject) Preconditions.checkNotNullFromProvides(contactListModule.provideSubject());
    }

    @Override
    public PublishSubject get() {
        // Nothing is cached here, so each get calls provideSubject again; whether callers share
        // one subject depends on what the module returns.
        return provide(source);
    }
}
