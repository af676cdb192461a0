package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactListGateway; nothing is cached.
 */
public final class ContactsDataSourceFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContactsDataSourceFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContactsDataSourceFactory create(DaggerProvider provider) {
    return new ContactsDataSourceFactory(provider);
  }

  public static ContactListGateway newInstance(ContactsApi contactsApi) {
    return new ContactListGateway(contactsApi);
  }

  @Override
  public ContactListGateway get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
