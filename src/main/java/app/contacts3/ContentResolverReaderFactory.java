package app.contacts3;

import android.content.ContentResolver;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new DeviceContactsReader; nothing is cached.
 */
public final class ContentResolverReaderFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContentResolverReaderFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContentResolverReaderFactory create(DaggerProvider provider) {
    return new ContentResolverReaderFactory(provider);
  }

  public static DeviceContactsReader newInstance(ContentResolver contentResolver) {
    return new DeviceContactsReader(contentResolver);
  }

  @Override
  public DeviceContactsReader get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContentResolver)provider.get());
  }
}
