/*
 * Supplies ContactListDeleter objects built from two dependencies: a ContactsApi and a
 * PublishSubject, each drawn from its own Dagger Provider. of stores both providers, and get
 * resolves them and forwards them to create. The argument order in create must match the
 * ContactListDeleter constructor.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DualContactsProviderFactory implements Factory<ContactListDeleter> {
    private final Provider<ContactsApi> contactsApiProvider;
    private final Provider<PublishSubject> campaignChangedSubjectProvider;

    private DualContactsProviderFactory(Provider contactsApiProvider, Provider campaignChangedSubjectProvider) {
        this.contactsApiProvider = contactsApiProvider;
        this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
    }

    public static DualContactsProviderFactory of(Provider contactsApiProvider, Provider campaignChangedSubjectProvider) {
        return new DualContactsProviderFactory(contactsApiProvider, campaignChangedSubjectProvider);
    }

    public static ContactListDeleter create(ContactsApi contactsApi, PublishSubject campaignChangedSubject) {
        return new ContactListDeleter(contactsApi, campaignChangedSubject);
    }

    @Override
    public final ContactListDeleter get() {
        // The ContactsApi provider is called first and the subject provider second. A new deleter
        // is built on every call, with no caching here.
        return create(contactsApiProvider.get(), campaignChangedSubjectProvider.get());
    }
}
