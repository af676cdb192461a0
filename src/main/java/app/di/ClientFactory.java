/*
 * Supplies an ImageDownloader to Dagger: get pulls the Application and OkHttpClient from their
 * providers and hands both to AppModule.INSTANCE.provideNetworkHelper through the static provide
 * method.
 */
package app.di;




public final class ClientFactory implements dagger.internal.Factory<app.resources.ImageDownloader> {
  private final dagger.internal.Provider<android.app.Application> application;

  private final dagger.internal.Provider<okhttp3.OkHttpClient> client;

  private ClientFactory(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<okhttp3.OkHttpClient> client) {
    this.application = application;
    this.client = client;
  }

  /**
   * The constructor is private, so create is the only way to build the factory; it only stores the
   * two providers and resolves nothing yet.
   */
  public static ClientFactory create(dagger.internal.Provider<android.app.Application> application,
      dagger.internal.Provider<okhttp3.OkHttpClient> client) {
    return new ClientFactory(application, client);
  }

  public static app.resources.ImageDownloader provide(android.app.Application application,
      okhttp3.OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideNetworkHelper(application, client));
  }

  @Override
  public app.resources.ImageDownloader get() {
    return provide(application.get(), client.get());
  }
}
