/*
 * Supplies a CustomerApi to Dagger by resolving a JsonParser and passing it to
 * AppModule.INSTANCE.provideCustomerApi, whose result must not be null.
 */
package app.di;




public final class ParserFactory implements dagger.internal.Factory<app.gateway.account.CustomerApi> {
  private final dagger.internal.Provider<json.JsonParser> provider;

  private ParserFactory(dagger.internal.Provider<json.JsonParser> provider) {
    this.provider = provider;
  }

  public static ParserFactory create(dagger.internal.Provider<json.JsonParser> provider) {
    return new ParserFactory(provider);
  }

  public static app.gateway.account.CustomerApi provide(json.JsonParser provider) {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideCustomerApi(provider));
  }

  /**
   * Each call resolves the parser again and asks the module again.
   */
  @Override
  public app.gateway.account.CustomerApi get() {
    return provide(provider.get());
  }
}
