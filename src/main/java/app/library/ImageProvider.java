/*
 * Factory for LibraryFileFetcher with a single dependency. create stores the LibraryFileApi
 * provider. get reads it and hands the api to proxyProvide, which constructs a new fetcher on
 * every call.
 */
package app.library;

import app.files.model.LibraryFileApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageProvider implements Factory<LibraryFileFetcher> {
  private final Provider<LibraryFileApi> libraryFileApiProvider;

  private ImageProvider(Provider<LibraryFileApi> libraryFileApiProvider) {
    this.libraryFileApiProvider = libraryFileApiProvider;
  }

  public static ImageProvider create(Provider<LibraryFileApi> libraryFileApiProvider) {
    return new ImageProvider(libraryFileApiProvider);
  }

  public static LibraryFileFetcher proxyProvide(LibraryFileApi libraryFileApi) {
    return new LibraryFileFetcher(libraryFileApi);
  }

  @Override
  public LibraryFileFetcher get() {
    return proxyProvide(libraryFileApiProvider.get());
  }
}
