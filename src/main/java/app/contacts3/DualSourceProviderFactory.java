package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Order matters: the first provider must supply ContactsApi and the second CampaignObserver,
 * because neither is type-checked when stored.
 */
public final class DualSourceProviderFactory implements Factory<ContactListUpdater> {
    private final Provider<ContactsApi> contactsProvider;
    private final Provider<CampaignObserver> secondaryProvider;

    private DualSourceProviderFactory(Provider daggerProvider, Provider daggerProvider2) {
        this.contactsProvider = daggerProvider;
        this.secondaryProvider = daggerProvider2;
    }

    public static DualSourceProviderFactory of(Provider daggerProvider, Provider daggerProvider2) {
        return new DualSourceProviderFactory(daggerProvider, daggerProvider2);
    }

    public static ContactListUpdater create(ContactsApi contactsApi, CampaignObserver campaignObserver) {
        return new ContactListUpdater(contactsApi, campaignObserver);
    }

    @Override
    public final ContactListUpdater get() {
        // Both providers are asked on every call, and a new ContactListUpdater is built each time.
        return create(contactsProvider.get(), secondaryProvider.get());
    }
}
