/*
 * Dagger factory that builds a CustomerInfoFetcher from a CustomerApi provider. get() asks the
 * provider for the API and constructs a new fetcher on every call, so nothing is cached here.
 */
package app.auth4;

import app.gateway.account.CustomerApi;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthServiceFactory implements Factory<CustomerInfoFetcher> {
  private final Provider<CustomerApi> provider;

  private AuthServiceFactory(Provider<CustomerApi> provider) {
    this.provider = provider;
  }

  @Override
  public CustomerInfoFetcher get() {
    return newInstance(provider.get());
  }

  public static AuthServiceFactory of(Provider<CustomerApi> provider) {
    return new AuthServiceFactory(provider);
  }

  /**
   * Static path for when a CustomerApi is already in hand, so no provider is needed.
   */
  public static CustomerInfoFetcher newInstance(CustomerApi customerApi) {
    return new CustomerInfoFetcher(customerApi);
  }
}
