package app.social3;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private HttpClientProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static HttpClientProvider create(lx.g_2 dependency) {
    return new HttpClientProvider(dependency);
  }

  /**
   * Each get() builds a new VideoUrlChecker over whatever OkHttpClient the lookup yields at that
   * moment.
   */
  public static VideoUrlChecker provide(OkHttpClient dependency) {
    return new VideoUrlChecker(dependency);
  }

  @Override
  public VideoUrlChecker get() {
    return provide((OkHttpClient) dependency.get());
  }
}
