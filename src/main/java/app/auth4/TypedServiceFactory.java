/*
 * Dagger factory for AuthenticationFlowImpl, fed by providers of OktaSessionManager, HandlerRouter
 * and ServiceAction in that order. This is the same layout ProviderTripleFactory uses for
 * SsoAuthenticationFlow. Each get() resolves all three and constructs a new flow through
 * newInstance.
 */
package app.auth4;

import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;
import remediation.HandlerRouter;

public final class TypedServiceFactory implements Factory<AuthenticationFlowImpl> {
  private final Provider<OktaSessionManager> firstProvider;

  private final Provider<HandlerRouter> secondProvider;

  private final Provider<ServiceAction> thirdProvider;

  private TypedServiceFactory(Provider<OktaSessionManager> firstProvider,
      Provider<HandlerRouter> secondProvider, Provider<ServiceAction> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public AuthenticationFlowImpl get() {
    // No instance is kept between calls, so repeated get() calls return distinct flow objects,
    // each holding the dependencies provided at that call.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static TypedServiceFactory of(Provider<OktaSessionManager> firstProvider,
      Provider<HandlerRouter> secondProvider, Provider<ServiceAction> thirdProvider) {
    return new TypedServiceFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static AuthenticationFlowImpl newInstance(OktaSessionManager oktaSessionManager,
      HandlerRouter handlerRouter, ServiceAction serviceAction) {
    return new AuthenticationFlowImpl(oktaSessionManager, handlerRouter, serviceAction);
  }
}
