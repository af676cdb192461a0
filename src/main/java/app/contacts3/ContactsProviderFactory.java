/*
 * Supplies ContactFetcher instances, each built from a ContactsApi obtained through a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactsProviderFactory implements Factory<ContactFetcher> {
    private final Provider<ContactsApi> delegate;

    private ContactsProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ContactsProviderFactory of(Provider daggerProvider) {
        return new ContactsProviderFactory(daggerProvider);
    }

    public static ContactFetcher create(ContactsApi contactsApi) {
        return new ContactFetcher(contactsApi);
    }

    @Override
    public final ContactFetcher get() {
        // Each get pulls the ContactsApi anew and constructs a new ContactFetcher. Create can be
        // called directly with an existing ContactsApi.
        return create(delegate.get());
    }
}
