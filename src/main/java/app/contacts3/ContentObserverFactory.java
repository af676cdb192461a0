/*
 * Dagger factory that casts the provider's value to ContentResolver and builds a new
 * ContactEmailRepository on every get call. newInstance builds one directly when a ContentResolver
 * is at hand.
 */
package app.contacts3;

import android.content.ContentResolver;



public final class ContentObserverFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContentObserverFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContentObserverFactory create(dagger.internal.Provider provider) {
    return new ContentObserverFactory(provider);
  }

  public static ContactEmailRepository newInstance(ContentResolver contentResolver) {
    return new ContactEmailRepository(contentResolver);
  }

  @Override
  public ContactEmailRepository get() {
    return newInstance((ContentResolver)provider.get());
  }
}
