/*
 * Holds one shared provider, created once at class initialization and returned on every call.
 */
package app.locale;

public abstract class LocaleProviderHolder {
  private static final LocaleProvider provider = LocaleProviders.create();
  public static final LocaleProvider getProvider(){
    return provider;
  }
}
