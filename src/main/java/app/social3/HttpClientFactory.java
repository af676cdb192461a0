package app.social3;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds an OkHttpClient with a 20-second read timeout and a 5-second connect timeout, other
 * settings left at OkHttp defaults.
 */
public final class HttpClientFactory {
  public final OkHttpClient buildClient() {
    // A new base client is made per call, so separate calls return separate clients.
    return new OkHttpClient().newBuilder()
        .readTimeout(20, TimeUnit.SECONDS)
        .connectTimeout(5, TimeUnit.SECONDS)
        .build();
  }
}
