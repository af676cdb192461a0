/*
 * Dagger factory that builds a new ContactListCreator on every get call from a ContactsApi and a
 * PublishSubject. Both providers are only stored until get reads and casts their values.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsSyncFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private final dagger.internal.Provider contactsApiProvider;

  /**
   * The ContactsApi provider comes first although its field is declared second. Swapped arguments
   * still compile, since the providers are untyped, and fail at the cast in get.
   */
  private ContactsSyncFactory(dagger.internal.Provider contactsApiProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    this.contactsApiProvider = contactsApiProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  public static ContactsSyncFactory create(dagger.internal.Provider contactsApiProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    return new ContactsSyncFactory(contactsApiProvider, campaignChangedSubjectProvider);
  }

  public static ContactListCreator newInstance(ContactsApi contactsApi, PublishSubject campaignChangedSubject) {
    return new ContactListCreator(contactsApi, campaignChangedSubject);
  }

  @Override
  public ContactListCreator get() {
    return newInstance((ContactsApi)contactsApiProvider.get(), (PublishSubject)campaignChangedSubjectProvider.get());
  }
}
