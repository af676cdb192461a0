/*
 * Dagger factory that turns an OktaSsoLoginService provider into SsoAuthenticator instances. It
 * creates one per get() call from whatever service the provider returns at that moment.
 */
package app.auth4;

import app.auth3.OktaSsoLoginService;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SingleServiceFactory implements Factory<SsoAuthenticator> {
  private final Provider<OktaSsoLoginService> provider;

  private SingleServiceFactory(Provider<OktaSsoLoginService> provider) {
    this.provider = provider;
  }

  @Override
  public SsoAuthenticator get() {
    return newInstance(provider.get());
  }

  public static SingleServiceFactory of(Provider<OktaSsoLoginService> provider) {
    return new SingleServiceFactory(provider);
  }

  /**
   * Static entry for building an authenticator without going through a provider.
   */
  public static SsoAuthenticator newInstance(OktaSsoLoginService oktaSsoLoginService) {
    return new SsoAuthenticator(oktaSsoLoginService);
  }
}
