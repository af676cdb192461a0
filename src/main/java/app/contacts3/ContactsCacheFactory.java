package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactSearchRepository; nothing is
 * cached.
 */
public final class ContactsCacheFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContactsCacheFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContactsCacheFactory create(DaggerProvider provider) {
    return new ContactsCacheFactory(provider);
  }

  public static ContactSearchRepository newInstance(ContactsApi contactsApi) {
    return new ContactSearchRepository(contactsApi);
  }

  @Override
  public ContactSearchRepository get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
