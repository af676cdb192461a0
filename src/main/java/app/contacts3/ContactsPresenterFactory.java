package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactEmailSearcher; nothing is cached.
 */
public final class ContactsPresenterFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContactsPresenterFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContactsPresenterFactory create(DaggerProvider provider) {
    return new ContactsPresenterFactory(provider);
  }

  public static ContactEmailSearcher newInstance(ContactsApi contactsApi) {
    return new ContactEmailSearcher(contactsApi);
  }

  @Override
  public ContactEmailSearcher get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
