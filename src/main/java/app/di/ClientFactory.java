package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

public final class ClientFactory implements DaggerFactory<app.resources.ImageDownloader> {
  private final DaggerProvider<android.app.Application> application;

  private final DaggerProvider<okhttp3.OkHttpClient> client;

  private ClientFactory(DaggerProvider<android.app.Application> application,
      DaggerProvider<okhttp3.OkHttpClient> client) {
    this.application = application;
    this.client = client;
  }

  public static ClientFactory create(DaggerProvider<android.app.Application> application,
      DaggerProvider<okhttp3.OkHttpClient> client) {
    return new ClientFactory(application, client);
  }

  /**
   * Static form for callers that already hold both arguments.
   */
  public static app.resources.ImageDownloader provide(android.app.Application application,
      okhttp3.OkHttpClient client) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideNetworkHelper(application, client));
  }

  @Override
  public app.resources.ImageDownloader get() {
    // Both providers are pulled on every call, application first, and the module is asked again;
    // this factory keeps no ImageDownloader.
    return provide(application.get(), client.get());
  }
}
