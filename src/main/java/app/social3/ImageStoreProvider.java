package app.social3;

import social.SocialApi;

/**
 * Builds an UploadUrlFetcher around the SocialApi resolved from one injected provider; each get()
 * call constructs a separate fetcher.
 */
public final class ImageStoreProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ImageStoreProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ImageStoreProvider create(dagger.internal.Provider dependency) {
    return new ImageStoreProvider(dependency);
  }

  public static UploadUrlFetcher provide(SocialApi dependency) {
    return new UploadUrlFetcher(dependency);
  }

  @Override
  public UploadUrlFetcher get() {
    // Resolves the SocialApi again on every call; a non-SocialApi result throws
    // ClassCastException.
    return provide((SocialApi) dependency.get());
  }
}
