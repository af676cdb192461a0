/*
 * Supplies ContactSmsEngagementFetcher instances, each built around a ContactsApi from a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactsCountProviderFactory implements Factory<ContactSmsEngagementFetcher> {
    private final Provider<ContactsApi> delegate;

    private ContactsCountProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ContactsCountProviderFactory of(Provider daggerProvider) {
        return new ContactsCountProviderFactory(daggerProvider);
    }

    public static ContactSmsEngagementFetcher create(ContactsApi contactsApi) {
        return new ContactSmsEngagementFetcher(contactsApi);
    }

    @Override
    public final ContactSmsEngagementFetcher get() {
        // A new fetcher is made on every get from whatever ContactsApi the delegate returns.
        // Nothing is memoized at this level.
        return create(delegate.get());
    }
}
