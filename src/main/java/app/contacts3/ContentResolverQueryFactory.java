/*
 * Dagger factory that casts the provider's value to ContentResolver and builds a new VCardImporter
 * on every get call. newInstance builds one directly from a ContentResolver.
 */
package app.contacts3;

import android.content.ContentResolver;



public final class ContentResolverQueryFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContentResolverQueryFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContentResolverQueryFactory create(dagger.internal.Provider provider) {
    return new ContentResolverQueryFactory(provider);
  }

  public static VCardImporter newInstance(ContentResolver contentResolver) {
    return new VCardImporter(contentResolver);
  }

  @Override
  public VCardImporter get() {
    return newInstance((ContentResolver)provider.get());
  }
}
