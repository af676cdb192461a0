/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * ContactSearchRepository on every get call. newInstance builds one directly from a ContactsApi.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class ContactsCacheFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactsCacheFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactsCacheFactory create(dagger.internal.Provider provider) {
    return new ContactsCacheFactory(provider);
  }

  public static ContactSearchRepository newInstance(ContactsApi contactsApi) {
    return new ContactSearchRepository(contactsApi);
  }

  @Override
  public ContactSearchRepository get() {
    return newInstance((ContactsApi)provider.get());
  }
}
