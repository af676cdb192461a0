/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * ContactListGateway on every get call. newInstance builds one directly when a ContactsApi is at
 * hand.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsDataSourceFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactsDataSourceFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactsDataSourceFactory create(dagger.internal.Provider provider) {
    return new ContactsDataSourceFactory(provider);
  }

  public static ContactListGateway newInstance(ContactsApi contactsApi) {
    return new ContactListGateway(contactsApi);
  }

  @Override
  public ContactListGateway get() {
    return newInstance((ContactsApi)provider.get());
  }
}
