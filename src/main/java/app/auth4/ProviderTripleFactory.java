/*
 * Dagger factory for SsoAuthenticationFlow, built from providers of OktaSessionManager,
 * HandlerRouter and ServiceAction. Each get() fetches all three dependencies at call time and
 * passes them to newInstance, so every call produces a new flow.
 */
package app.auth4;

import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;
import remediation.HandlerRouter;

public final class ProviderTripleFactory implements Factory<SsoAuthenticationFlow> {
  private final Provider<OktaSessionManager> firstProvider;

  private final Provider<HandlerRouter> secondProvider;

  private final Provider<ServiceAction> thirdProvider;

  private ProviderTripleFactory(Provider<OktaSessionManager> firstProvider,
      Provider<HandlerRouter> secondProvider, Provider<ServiceAction> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public SsoAuthenticationFlow get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static ProviderTripleFactory of(Provider<OktaSessionManager> firstProvider,
      Provider<HandlerRouter> secondProvider, Provider<ServiceAction> thirdProvider) {
    return new ProviderTripleFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * The parameter order here is session manager, router, then action. VerifyTotpUseCaseImpl and
   * VerifyPasscodeFlow take the same three types in a different order, so check each constructor
   * before editing these factories.
   */
  public static SsoAuthenticationFlow newInstance(OktaSessionManager oktaSessionManager,
      HandlerRouter handlerRouter, ServiceAction serviceAction) {
    return new SsoAuthenticationFlow(oktaSessionManager, handlerRouter, serviceAction);
  }
}
