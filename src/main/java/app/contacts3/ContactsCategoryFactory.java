/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new ContactListMover
 * on every get call. newInstance builds one directly from a ContactsApi.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsCategoryFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactsCategoryFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactsCategoryFactory create(dagger.internal.Provider provider) {
    return new ContactsCategoryFactory(provider);
  }

  public static ContactListMover newInstance(ContactsApi contactsApi) {
    return new ContactListMover(contactsApi);
  }

  @Override
  public ContactListMover get() {
    return newInstance((ContactsApi)provider.get());
  }
}
