/*
 * Factory that builds a LocalImageUploader from an Application, a ContentResolver and an Uploader.
 * create only stores the three providers. get asks each provider for a value, in that order, and
 * passes the results to proxyProvide. proxyProvide calls the LocalImageUploader constructor, so
 * each get call returns a new uploader. proxyProvide can also be called directly when the three
 * values are already at hand.
 */
package app.library;

import android.app.Application;
import android.content.ContentResolver;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppUploadProvider implements Factory<LocalImageUploader> {
  private final Provider<Application> applicationProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Uploader> uploaderProvider;

  /**
   * Private, so instances come from create.
   */
  private AppUploadProvider(Provider<Application> applicationProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<Uploader> uploaderProvider) {
    this.applicationProvider = applicationProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.uploaderProvider = uploaderProvider;
  }

  public static AppUploadProvider create(Provider<Application> applicationProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<Uploader> uploaderProvider) {
    return new AppUploadProvider(applicationProvider, contentResolverProvider, uploaderProvider);
  }

  public static LocalImageUploader proxyProvide(Application application,
      ContentResolver contentResolver, Uploader uploader) {
    return new LocalImageUploader(application, contentResolver, uploader);
  }

  @Override
  public LocalImageUploader get() {
    return proxyProvide(applicationProvider.get(), contentResolverProvider.get(), uploaderProvider.get());
  }
}
