package app.contacts3;

import android.content.ContentResolver;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactEmailRepository; nothing is cached.
 */
public final class ContentObserverFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContentObserverFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContentObserverFactory create(DaggerProvider provider) {
    return new ContentObserverFactory(provider);
  }

  public static ContactEmailRepository newInstance(ContentResolver contentResolver) {
    return new ContactEmailRepository(contentResolver);
  }

  @Override
  public ContactEmailRepository get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContentResolver)provider.get());
  }
}
