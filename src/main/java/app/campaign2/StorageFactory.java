/*
 * Dagger factory that wraps a ThumbnailApi from its provider in a new ThumbnailRetriever on every
 * get(); newInstance builds one directly from a given service.
 */
package app.campaign2;

import app.thumbnail.ThumbnailApi;

public final class StorageFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private StorageFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static StorageFactory create(dagger.internal.Provider provider) {
    return new StorageFactory(provider);
  }

  public static ThumbnailRetriever newInstance(ThumbnailApi thumbnailService) {
    return new ThumbnailRetriever(thumbnailService);
  }

  @Override
  public ThumbnailRetriever get() {
    return newInstance(((ThumbnailApi) provider.get()));
  }
}
