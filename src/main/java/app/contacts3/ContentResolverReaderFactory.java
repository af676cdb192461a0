/*
 * Dagger factory that casts the provider's value to ContentResolver and builds a new
 * DeviceContactsReader on every get call. newInstance builds one directly when a ContentResolver
 * is at hand.
 */
package app.contacts3;

import android.content.ContentResolver;



public final class ContentResolverReaderFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContentResolverReaderFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContentResolverReaderFactory create(dagger.internal.Provider provider) {
    return new ContentResolverReaderFactory(provider);
  }

  public static DeviceContactsReader newInstance(ContentResolver contentResolver) {
    return new DeviceContactsReader(contentResolver);
  }

  @Override
  public DeviceContactsReader get() {
    return newInstance((ContentResolver)provider.get());
  }
}
