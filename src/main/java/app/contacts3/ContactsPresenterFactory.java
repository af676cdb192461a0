/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * ContactEmailSearcher on every get call. newInstance builds one directly when a ContactsApi is at
 * hand.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsPresenterFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactsPresenterFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactsPresenterFactory create(dagger.internal.Provider provider) {
    return new ContactsPresenterFactory(provider);
  }

  public static ContactEmailSearcher newInstance(ContactsApi contactsApi) {
    return new ContactEmailSearcher(contactsApi);
  }

  @Override
  public ContactEmailSearcher get() {
    return newInstance((ContactsApi)provider.get());
  }
}
