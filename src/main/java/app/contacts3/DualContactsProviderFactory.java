package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The first provider must supply ContactsApi and the second CampaignChangedSubject. Swapping them
 * fails only when get() runs.
 */
public final class DualContactsProviderFactory implements Factory<ContactListDeleter> {
    private final Provider<ContactsApi> contactsProvider;
    private final Provider<PublishSubject> listProvider;

    private DualContactsProviderFactory(Provider daggerProvider, Provider daggerProvider2) {
        this.contactsProvider = daggerProvider;
        this.listProvider = daggerProvider2;
    }

    public static DualContactsProviderFactory of(Provider daggerProvider, Provider daggerProvider2) {
        return new DualContactsProviderFactory(daggerProvider, daggerProvider2);
    }

    public static ContactListDeleter create(ContactsApi contactsApi, PublishSubject campaignChangedSubject) {
        return new ContactListDeleter(contactsApi, campaignChangedSubject);
    }

    @Override
    public final ContactListDeleter get() {
        // Both providers are asked on every call, and a new ContactListDeleter is built each time.
        return create(contactsProvider.get(), listProvider.get());
    }
}
