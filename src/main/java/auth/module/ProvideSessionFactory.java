/*
 * Factory for an OktaSsoLoginService from AuthModule.provideSessionHttpService. Unlike
 * ProvidePageFactory, the client provider comes first and the config provider second, in the
 * fields, create, proxyProvideSession and the module call alike. get resolves them in that order.
 * The module's result passes through checkNotNullFromProvides, so a null return raises a
 * NullPointerException here.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.auth3.OktaClientProvider;
import app.auth3.OktaConfigProvider;
import app.auth3.OktaSsoLoginService;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvideSessionFactory implements Factory<OktaSsoLoginService> {
  private final AuthModule module;

  private final Provider<OktaClientProvider> oktaClientProvider;

  private final Provider<OktaConfigProvider> oktaConfigProvider;

  private ProvideSessionFactory(AuthModule module,
      Provider<OktaClientProvider> oktaClientProvider,
      Provider<OktaConfigProvider> oktaConfigProvider) {
    this.module = module;
    this.oktaClientProvider = oktaClientProvider;
    this.oktaConfigProvider = oktaConfigProvider;
  }

  public static ProvideSessionFactory create(AuthModule module,
      Provider<OktaClientProvider> oktaClientProvider,
      Provider<OktaConfigProvider> oktaConfigProvider) {
    return new ProvideSessionFactory(module, oktaClientProvider, oktaConfigProvider);
  }

  public static OktaSsoLoginService proxyProvideSession(AuthModule instance,
      OktaClientProvider oktaClientProvider, OktaConfigProvider oktaConfigProvider) {
    // The arguments keep the client-then-config order of the parameters of
    // provideSessionHttpService.
    return checkNotNullFromProvides(instance.provideSessionHttpService(oktaClientProvider,
        oktaConfigProvider));
  }

  @Override
  public OktaSsoLoginService get() {
    return proxyProvideSession(module, oktaClientProvider.get(), oktaConfigProvider.get());
  }
}
