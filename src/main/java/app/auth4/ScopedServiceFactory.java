/*
 * Dagger factory for VerifyPasscodeFlow that takes the same three dependency types, in the same
 * order, as ConfiguredServiceFactory: ServiceAction, OktaSessionManager and HandlerRouter. of()
 * stores the providers, and get() resolves each one once per call and hands them to newInstance,
 * which builds a new flow.
 */
package app.auth4;

import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;
import remediation.HandlerRouter;

public final class ScopedServiceFactory implements Factory<VerifyPasscodeFlow> {
  private final Provider<ServiceAction> firstProvider;

  private final Provider<OktaSessionManager> secondProvider;

  private final Provider<HandlerRouter> thirdProvider;

  private ScopedServiceFactory(Provider<ServiceAction> firstProvider,
      Provider<OktaSessionManager> secondProvider,
      Provider<HandlerRouter> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public VerifyPasscodeFlow get() {
    // Values are pulled when get() runs, not when the factory is built, so each call sees whatever
    // the providers return at that moment.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static ScopedServiceFactory of(Provider<ServiceAction> firstProvider,
      Provider<OktaSessionManager> secondProvider,
      Provider<HandlerRouter> thirdProvider) {
    return new ScopedServiceFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static VerifyPasscodeFlow newInstance(ServiceAction serviceAction,
      OktaSessionManager oktaSessionManager, HandlerRouter handlerRouter) {
    return new VerifyPasscodeFlow(serviceAction, oktaSessionManager, handlerRouter);
  }
}
