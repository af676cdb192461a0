package app.contacts3;

import android.content.ContentResolver;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new VCardImporter; nothing is cached.
 */
public final class ContentResolverQueryFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ContentResolverQueryFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ContentResolverQueryFactory create(DaggerProvider provider) {
    return new ContentResolverQueryFactory(provider);
  }

  public static VCardImporter newInstance(ContentResolver contentResolver) {
    return new VCardImporter(contentResolver);
  }

  @Override
  public VCardImporter get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContentResolver)provider.get());
  }
}
