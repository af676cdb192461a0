/*
 * Supplies ContactListUpdater objects from two providers: one for a ContactsApi and one for a
 * CampaignObserver. of captures the providers, and get resolves both on each call and hands them
 * to create. Create mirrors the ContactListUpdater constructor, so its parameter order must stay
 * the same.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DualSourceProviderFactory implements Factory<ContactListUpdater> {
    private final Provider<ContactsApi> contactsApiProvider;
    private final Provider<CampaignObserver> campaignObserverProvider;

    private DualSourceProviderFactory(Provider contactsApiProvider, Provider campaignObserverProvider) {
        this.contactsApiProvider = contactsApiProvider;
        this.campaignObserverProvider = campaignObserverProvider;
    }

    public static DualSourceProviderFactory of(Provider contactsApiProvider, Provider campaignObserverProvider) {
        return new DualSourceProviderFactory(contactsApiProvider, campaignObserverProvider);
    }

    public static ContactListUpdater create(ContactsApi contactsApi, CampaignObserver campaignObserver) {
        return new ContactListUpdater(contactsApi, campaignObserver);
    }

    @Override
    public final ContactListUpdater get() {
        // Both providers are queried on every get, ContactsApi first, so each call yields a new
        // ContactListUpdater.
        return create(contactsApiProvider.get(), campaignObserverProvider.get());
    }
}
