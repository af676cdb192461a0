/*
 * Supplies ContactUpdater2 objects that need three collaborators: a ContactsApi, a
 * CampaignListener and a CampaignObserver. Each comes from its own Dagger Provider, captured
 * through of. Get resolves all three and passes them to create, which mirrors the ContactUpdater2
 * constructor. Keep the parameter order of of, the constructor and create in step, because
 * swapping two raw Provider arguments still compiles.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TripleSourceProviderFactory implements Factory<ContactUpdater2> {
    private final Provider<ContactsApi> contactsApiProvider;
    private final Provider<CampaignListener> campaignListenerProvider;
    private final Provider<CampaignObserver> campaignObserverProvider;

    private TripleSourceProviderFactory(Provider contactsApiProvider, Provider campaignListenerProvider, Provider campaignObserverProvider) {
        this.contactsApiProvider = contactsApiProvider;
        this.campaignListenerProvider = campaignListenerProvider;
        this.campaignObserverProvider = campaignObserverProvider;
    }

    public static TripleSourceProviderFactory of(Provider contactsApiProvider, Provider campaignListenerProvider, Provider campaignObserverProvider) {
        return new TripleSourceProviderFactory(contactsApiProvider, campaignListenerProvider, campaignObserverProvider);
    }

    public static ContactUpdater2 create(ContactsApi contactsApi, CampaignListener campaignListener, CampaignObserver campaignObserver) {
        return new ContactUpdater2(contactsApi, campaignListener, campaignObserver);
    }

    @Override
    public final ContactUpdater2 get() {
        // The providers are resolved in order: ContactsApi, then CampaignListener, then
        // CampaignObserver. A new ContactUpdater2 is built on every call.
        return create(contactsApiProvider.get(), campaignListenerProvider.get(), campaignObserverProvider.get());
    }
}
