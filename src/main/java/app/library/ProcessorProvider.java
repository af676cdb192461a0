/*
 * Builds a LibraryFileDeleter around a LibraryFileApi. get reads the stored provider once per call
 * and passes the api to proxyProvide. proxyProvide runs the constructor, so no deleter instance is
 * reused between calls.
 */
package app.library;

import app.files.model.LibraryFileApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProcessorProvider implements Factory<LibraryFileDeleter> {
  private final Provider<LibraryFileApi> libraryFileApiProvider;

  private ProcessorProvider(Provider<LibraryFileApi> libraryFileApiProvider) {
    this.libraryFileApiProvider = libraryFileApiProvider;
  }

  public static ProcessorProvider create(Provider<LibraryFileApi> libraryFileApiProvider) {
    return new ProcessorProvider(libraryFileApiProvider);
  }

  public static LibraryFileDeleter proxyProvide(LibraryFileApi libraryFileApi) {
    return new LibraryFileDeleter(libraryFileApi);
  }

  @Override
  public LibraryFileDeleter get() {
    return proxyProvide(libraryFileApiProvider.get());
  }
}
