/*
 * Dagger factory producing a PollingAuthenticator from an OktaSessionManager provider and a
 * ServiceAction provider. Both are resolved on each get(), and a new authenticator is constructed
 * every time.
 */
package app.auth4;

import app.auth3.OktaSessionManager;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PairServiceFactory implements Factory<PollingAuthenticator> {
  private final Provider<OktaSessionManager> firstProvider;

  private final Provider<ServiceAction> secondProvider;

  private PairServiceFactory(Provider<OktaSessionManager> firstProvider,
      Provider<ServiceAction> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PollingAuthenticator get() {
    // Java evaluates arguments left to right, so the session manager is fetched before the action,
    // and any side effects of the provider lookups happen in that order.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static PairServiceFactory of(Provider<OktaSessionManager> firstProvider,
      Provider<ServiceAction> secondProvider) {
    return new PairServiceFactory(firstProvider, secondProvider);
  }

  public static PollingAuthenticator newInstance(OktaSessionManager oktaSessionManager,
      ServiceAction serviceAction) {
    return new PollingAuthenticator(oktaSessionManager, serviceAction);
  }
}
