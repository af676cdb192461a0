package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactListMover; nothing is cached.
 */
public final class ContactsCategoryFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContactsCategoryFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContactsCategoryFactory create(DaggerProvider provider) {
    return new ContactsCategoryFactory(provider);
  }

  public static ContactListMover newInstance(ContactsApi contactsApi) {
    return new ContactListMover(contactsApi);
  }

  @Override
  public ContactListMover get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
