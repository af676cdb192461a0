package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

public final class SessionFactory implements DaggerFactory<app.auth4.AccountAction> {
  private final DaggerProvider<app.di.AccountSessionManager> provider;

  private SessionFactory(DaggerProvider<app.di.AccountSessionManager> provider) {
    this.provider = provider;
  }

  public static SessionFactory create(DaggerProvider<app.di.AccountSessionManager> provider) {
    return new SessionFactory(provider);
  }

  public static app.auth4.AccountAction provide(app.di.AccountSessionManager provider) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideLoginFlow(provider));
  }

  @Override
  public app.auth4.AccountAction get() {
    // The manager comes from the provider on each call; whether it is shared depends on that
    // provider, not on this factory.
    return provide(provider.get());
  }
}
