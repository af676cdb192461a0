package app.social3;

import android.app.Application;

import app.upload.FileUploadService;

/**
 * Builds a new DefaultVideoUploader on every get(); the Application lookup runs before the
 * FileUploadService lookup, matching constructor parameter order.
 */
public final class NetworkSessionProvider implements lx.d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private NetworkSessionProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static NetworkSessionProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new NetworkSessionProvider(first, second);
  }

  public static DefaultVideoUploader provide(Application first, FileUploadService second) {
    return new DefaultVideoUploader(first, second);
  }

  @Override
  public DefaultVideoUploader get() {
    return provide((Application) firstProvider.get(), (FileUploadService) secondProvider.get());
  }
}
