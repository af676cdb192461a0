/*
 * Dagger factory that assembles a VerifyTotpUseCaseImpl from three providers: ServiceAction,
 * OktaSessionManager and HandlerRouter. of() captures the providers, and each get() pulls one
 * value from every provider and hands them to newInstance. No instance is kept, so each call
 * yields a new use case.
 */
package app.auth4;

import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;
import remediation.HandlerRouter;

public final class ConfiguredServiceFactory implements Factory<VerifyTotpUseCaseImpl> {
  private final Provider<ServiceAction> firstProvider;

  private final Provider<OktaSessionManager> secondProvider;

  private final Provider<HandlerRouter> thirdProvider;

  private ConfiguredServiceFactory(Provider<ServiceAction> firstProvider,
      Provider<OktaSessionManager> secondProvider,
      Provider<HandlerRouter> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public VerifyTotpUseCaseImpl get() {
    // Provider order must match the constructor's parameter order of action, session manager, then
    // router; since all three types differ, swapping two of them would not compile.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static ConfiguredServiceFactory of(Provider<ServiceAction> firstProvider,
      Provider<OktaSessionManager> secondProvider,
      Provider<HandlerRouter> thirdProvider) {
    return new ConfiguredServiceFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static VerifyTotpUseCaseImpl newInstance(ServiceAction serviceAction,
      OktaSessionManager oktaSessionManager, HandlerRouter handlerRouter) {
    return new VerifyTotpUseCaseImpl(serviceAction, oktaSessionManager, handlerRouter);
  }
}
