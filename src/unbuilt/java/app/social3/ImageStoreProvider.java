package app.social3;

import social.SocialApi;

public final class ImageStoreProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ImageStoreProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ImageStoreProvider create(lx.g_2 dependency) {
    return new ImageStoreProvider(dependency);
  }

  /**
   * Always constructs a new UploadUrlFetcher around the resolved API, so every get() returns a
   * distinct instance.
   */
  public static UploadUrlFetcher provide(SocialApi dependency) {
    return new UploadUrlFetcher(dependency);
  }

  @Override
  public UploadUrlFetcher get() {
    return provide((SocialApi) dependency.get());
  }
}
