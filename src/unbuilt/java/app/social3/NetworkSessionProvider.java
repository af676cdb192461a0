/*
 * Adapts two untyped dependency lookups into a DefaultVideoUploader: create stores them, get()
 * resolves and casts both, and the static provide lets callers already holding the real objects
 * skip the lookups.
 */
package app.social3;

import android.app.Application;

import app.upload.FileUploadService;

/**
 * Builds a new DefaultVideoUploader on every get(); the Application lookup runs before the
 * FileUploadService lookup, matching constructor parameter order.
 */
public final class NetworkSessionProvider implements dagger.internal.Factory {

  /**
   * Supplies the Application; the second field supplies the FileUploadService.
   */
  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private NetworkSessionProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static NetworkSessionProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new NetworkSessionProvider(first, second);
  }

  public static DefaultVideoUploader provide(Application first, FileUploadService second) {
    return new DefaultVideoUploader(first, second);
  }

  @Override
  public DefaultVideoUploader get() {
    // The fields carry no type parameter, so a lookup returning the wrong type fails here with
    // ClassCastException.
    return provide((Application) firstProvider.get(), (FileUploadService) secondProvider.get());
  }
}
