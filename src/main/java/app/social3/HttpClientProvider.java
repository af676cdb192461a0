package app.social3;

import okhttp3.OkHttpClient;

/**
 * Builds a VideoUrlChecker around the OkHttpClient resolved from one injected provider, making a
 * new checker on every get() call.
 */
public final class HttpClientProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private HttpClientProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static HttpClientProvider create(dagger.internal.Provider dependency) {
    return new HttpClientProvider(dependency);
  }

  public static VideoUrlChecker provide(OkHttpClient dependency) {
    return new VideoUrlChecker(dependency);
  }

  @Override
  public VideoUrlChecker get() {
    // The provider must return an OkHttpClient or the cast throws ClassCastException.
    return provide((OkHttpClient) dependency.get());
  }
}
