package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactListsRepository; nothing is cached.
 */
public final class ContactsFilterFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContactsFilterFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContactsFilterFactory create(DaggerProvider provider) {
    return new ContactsFilterFactory(provider);
  }

  public static ContactListsRepository newInstance(ContactsApi contactsApi) {
    return new ContactListsRepository(contactsApi);
  }

  @Override
  public ContactListsRepository get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
