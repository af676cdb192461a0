/*
 * Supplies ContactCollectionFetcher instances, each built around a ContactsApi from a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactsSearchProviderFactory implements Factory<ContactCollectionFetcher> {
    private final Provider<ContactsApi> delegate;

    private ContactsSearchProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ContactsSearchProviderFactory of(Provider daggerProvider) {
        return new ContactsSearchProviderFactory(daggerProvider);
    }

    public static ContactCollectionFetcher create(ContactsApi contactsApi) {
        return new ContactCollectionFetcher(contactsApi);
    }

    @Override
    public final ContactCollectionFetcher get() {
        // Every call builds a new ContactCollectionFetcher. Scoping or reuse of the ContactsApi is
        // decided by the delegate provider, not by this factory.
        return create(delegate.get());
    }
}
