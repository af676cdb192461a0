package app.di;

import inject.DaggerFactory;
import inject.DaggerProvider;
import inject.ProviderChecks;

public final class ParserFactory implements DaggerFactory<app.gateway.account.CustomerApi> {
  private final DaggerProvider<json.JsonParser> provider;

  private ParserFactory(DaggerProvider<json.JsonParser> provider) {
    this.provider = provider;
  }

  public static ParserFactory create(DaggerProvider<json.JsonParser> provider) {
    return new ParserFactory(provider);
  }

  /**
   * Static form; the parameter named provider is the JsonParser itself.
   */
  public static app.gateway.account.CustomerApi provide(json.JsonParser provider) {
    return ProviderChecks.checkNotNull(AppModule.INSTANCE.provideCustomerApi(provider));
  }

  @Override
  public app.gateway.account.CustomerApi get() {
    // A new CustomerApi is requested on each call.
    return provide(provider.get());
  }
}
