/*
 * Supplies RemoteFileUploader instances. The LibraryFileApi provider stored by create is read on
 * each get, and proxyProvide wraps that api in a newly constructed uploader.
 */
package app.library;

import app.files.model.LibraryFileApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadProvider implements Factory<RemoteFileUploader> {
  private final Provider<LibraryFileApi> libraryFileApiProvider;

  private UploadProvider(Provider<LibraryFileApi> libraryFileApiProvider) {
    this.libraryFileApiProvider = libraryFileApiProvider;
  }

  public static UploadProvider create(Provider<LibraryFileApi> libraryFileApiProvider) {
    return new UploadProvider(libraryFileApiProvider);
  }

  public static RemoteFileUploader proxyProvide(LibraryFileApi libraryFileApi) {
    return new RemoteFileUploader(libraryFileApi);
  }

  @Override
  public RemoteFileUploader get() {
    return proxyProvide(libraryFileApiProvider.get());
  }
}
