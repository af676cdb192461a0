/*
 * Factory for an OktaSessionManager made by AuthModule.provideSessionApiService from an
 * OktaConfigProvider and an OktaClientProvider, the types that ProvideAppDataFactory and
 * ProvideRepositoryFactory produce. get resolves the config provider first and the client provider
 * second. proxyProvidePage then calls the module and rejects a null result through
 * checkNotNullFromProvides. The module method takes config before client, the reverse of
 * provideSessionHttpService in ProvideSessionFactory, so keep each order when editing either
 * factory.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.auth3.OktaClientProvider;
import app.auth3.OktaConfigProvider;
import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvidePageFactory implements Factory<OktaSessionManager> {
  private final AuthModule module;

  private final Provider<OktaConfigProvider> oktaConfigProvider;

  private final Provider<OktaClientProvider> oktaClientProvider;

  private ProvidePageFactory(AuthModule module,
      Provider<OktaConfigProvider> oktaConfigProvider,
      Provider<OktaClientProvider> oktaClientProvider) {
    this.module = module;
    this.oktaConfigProvider = oktaConfigProvider;
    this.oktaClientProvider = oktaClientProvider;
  }

  public static ProvidePageFactory create(AuthModule module,
      Provider<OktaConfigProvider> oktaConfigProvider,
      Provider<OktaClientProvider> oktaClientProvider) {
    return new ProvidePageFactory(module, oktaConfigProvider, oktaClientProvider);
  }

  public static OktaSessionManager proxyProvidePage(AuthModule instance,
      OktaConfigProvider oktaConfigProvider, OktaClientProvider oktaClientProvider) {
    return checkNotNullFromProvides(instance.provideSessionApiService(oktaConfigProvider,
        oktaClientProvider));
  }

  @Override
  public OktaSessionManager get() {
    return proxyProvidePage(module, oktaConfigProvider.get(), oktaClientProvider.get());
  }
}
