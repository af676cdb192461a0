/*
 * Dagger factory that combines an AuthAction provider and a CustomerApi provider into a new
 * SsoCustomerInfoProvider on each get() call.
 */
package app.auth4;

import app.gateway.account.CustomerApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceFactory implements Factory<SsoCustomerInfoProvider> {
  private final Provider<AuthAction> firstProvider;

  private final Provider<CustomerApi> secondProvider;

  private ServiceFactory(Provider<AuthAction> firstProvider,
      Provider<CustomerApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public SsoCustomerInfoProvider get() {
    // AuthAction is resolved first and CustomerApi second, which matches the constructor's
    // parameters. Both are fetched again on every call rather than held by the factory.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static ServiceFactory of(Provider<AuthAction> firstProvider,
      Provider<CustomerApi> secondProvider) {
    return new ServiceFactory(firstProvider, secondProvider);
  }

  public static SsoCustomerInfoProvider newInstance(AuthAction authAction,
      CustomerApi customerApi) {
    return new SsoCustomerInfoProvider(authAction, customerApi);
  }
}
