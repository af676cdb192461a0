/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * InUseListsRepository on every get call. newInstance builds one directly from a ContactsApi.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class SearchFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SearchFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SearchFactory create(dagger.internal.Provider provider) {
    return new SearchFactory(provider);
  }

  public static InUseListsRepository newInstance(ContactsApi contactsApi) {
    return new InUseListsRepository(contactsApi);
  }

  @Override
  public InUseListsRepository get() {
    return newInstance((ContactsApi)provider.get());
  }
}
