/*
 * Supplies ContactsCountFetcher instances, each built around a ContactsApi from a Dagger Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CampaignProviderFactory implements Factory<ContactsCountFetcher> {
    private final Provider<ContactsApi> delegate;

    private CampaignProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static CampaignProviderFactory of(Provider daggerProvider) {
        return new CampaignProviderFactory(daggerProvider);
    }

    public static ContactsCountFetcher create(ContactsApi contactsApi) {
        return new ContactsCountFetcher(contactsApi);
    }

    @Override
    public final ContactsCountFetcher get() {
        // The provider is asked for a ContactsApi on every get, so each call yields a new fetcher.
        // The static create lets callers skip the provider entirely.
        return create(delegate.get());
    }
}
