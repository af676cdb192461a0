/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * ContactListsRepository on every get call. newInstance builds one directly from a ContactsApi.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsFilterFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactsFilterFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactsFilterFactory create(dagger.internal.Provider provider) {
    return new ContactsFilterFactory(provider);
  }

  public static ContactListsRepository newInstance(ContactsApi contactsApi) {
    return new ContactListsRepository(contactsApi);
  }

  @Override
  public ContactListsRepository get() {
    return newInstance((ContactsApi)provider.get());
  }
}
