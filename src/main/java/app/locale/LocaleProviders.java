/*
 * Factory that returns a new CachedLocaleProvider on each call.
 */
package app.locale;

public abstract class LocaleProviders {
  public static final LocaleProvider create() {
    return new CachedLocaleProvider();
  }
}
