/*
 * Supplies an OkHttpClient by calling buildClient on a HttpClientFactory that is held directly
 * rather than through a Provider.
 */
package app.social3;

import okhttp3.OkHttpClient;

public final class HttpClientModule implements dagger.internal.Factory {

  private final HttpClientFactory dependency;

  private HttpClientModule(HttpClientFactory dependency) {
    this.dependency = dependency;
  }

  public static HttpClientModule create(HttpClientFactory dependency) {
    return new HttpClientModule(dependency);
  }

  public static OkHttpClient provide(HttpClientFactory dependency) {
    // checkNotNullFromProvides throws NullPointerException if buildClient returns null.
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(dependency.buildClient());
  }

  @Override
  public OkHttpClient get() {
    // No caching here, so every get() builds a new OkHttpClient.
    return provide(dependency);
  }
}
