/*
 * Supplies ContactListChangedEvents objects, each wrapping a PublishSubject obtained through a
 * Dagger Provider.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsProviderFactory implements Factory<ContactListChangedEvents> {
    private final Provider<PublishSubject> delegate;

    private SettingsProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static SettingsProviderFactory of(Provider daggerProvider) {
        return new SettingsProviderFactory(daggerProvider);
    }

    public static ContactListChangedEvents create(PublishSubject campaignChangedSubject) {
        return new ContactListChangedEvents(campaignChangedSubject);
    }

    @Override
    public final ContactListChangedEvents get() {
        // Every get resolves the subject and wraps it in a new ContactListChangedEvents. Several
        // wrappers can end up around one subject if the provider returns the same instance.
        return create(delegate.get());
    }
}
