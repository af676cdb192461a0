package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider order must be ContactsApi, then CampaignListener, then CampaignObserver. Swapping two
 * of them fails only when get() runs, because they are stored without a type check.
 */
public final class TripleSourceProviderFactory implements Factory<ContactUpdater2> {
    private final Provider<ContactsApi> contactsProvider;
    private final Provider<CampaignListener> listProvider;
    private final Provider<CampaignObserver> secondaryProvider;

    private TripleSourceProviderFactory(Provider daggerProvider, Provider daggerProvider2, Provider daggerProvider3) {
        this.contactsProvider = daggerProvider;
        this.listProvider = daggerProvider2;
        this.secondaryProvider = daggerProvider3;
    }

    public static TripleSourceProviderFactory of(Provider daggerProvider, Provider daggerProvider2, Provider daggerProvider3) {
        return new TripleSourceProviderFactory(daggerProvider, daggerProvider2, daggerProvider3);
    }

    public static ContactUpdater2 create(ContactsApi contactsApi, CampaignListener campaignListener, CampaignObserver campaignObserver) {
        return new ContactUpdater2(contactsApi, campaignListener, campaignObserver);
    }

    @Override
    public final ContactUpdater2 get() {
        // The providers are asked left to right on every call, and a new ContactUpdater2 is built
        // each time.
        return create(contactsProvider.get(), listProvider.get(), secondaryProvider.get());
    }
}
