package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new InUseListsRepository; nothing is cached.
 */
public final class SearchFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private SearchFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static SearchFactory create(DaggerProvider provider) {
    return new SearchFactory(provider);
  }

  public static InUseListsRepository newInstance(ContactsApi contactsApi) {
    return new InUseListsRepository(contactsApi);
  }

  @Override
  public InUseListsRepository get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
