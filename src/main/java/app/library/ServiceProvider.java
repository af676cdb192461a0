/*
 * Produces a LibraryUploadAwaiter from a LibraryFileApi. create keeps the provider, and get
 * resolves it at call time. proxyProvide then constructs a new awaiter, so each get call yields a
 * distinct object.
 */
package app.library;

import app.files.model.LibraryFileApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceProvider implements Factory<LibraryUploadAwaiter> {
  private final Provider<LibraryFileApi> libraryFileApiProvider;

  private ServiceProvider(Provider<LibraryFileApi> libraryFileApiProvider) {
    this.libraryFileApiProvider = libraryFileApiProvider;
  }

  public static ServiceProvider create(Provider<LibraryFileApi> libraryFileApiProvider) {
    return new ServiceProvider(libraryFileApiProvider);
  }

  public static LibraryUploadAwaiter proxyProvide(LibraryFileApi libraryFileApi) {
    return new LibraryUploadAwaiter(libraryFileApi);
  }

  @Override
  public LibraryUploadAwaiter get() {
    return proxyProvide(libraryFileApiProvider.get());
  }
}
