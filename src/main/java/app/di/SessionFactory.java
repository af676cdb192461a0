/*
 * Supplies an AccountAction to Dagger by resolving the AccountSessionManager and handing it to
 * AppModule.INSTANCE.provideLoginFlow.
 */
package app.di;




public final class SessionFactory implements dagger.internal.Factory<app.auth4.AccountAction> {
  private final dagger.internal.Provider<app.di.AccountSessionManager> provider;

  private SessionFactory(dagger.internal.Provider<app.di.AccountSessionManager> provider) {
    this.provider = provider;
  }

  public static SessionFactory create(dagger.internal.Provider<app.di.AccountSessionManager> provider) {
    return new SessionFactory(provider);
  }

  /**
   * Usable without a factory instance; checkNotNull makes a null from provideLoginFlow fail here
   * rather than later in a consumer.
   */
  public static app.auth4.AccountAction provide(app.di.AccountSessionManager provider) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideLoginFlow(provider));
  }

  @Override
  public app.auth4.AccountAction get() {
    return provide(provider.get());
  }
}
