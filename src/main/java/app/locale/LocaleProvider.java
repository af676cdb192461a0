/*
 * Defines the one call that supplies the current locale data.
 */
package app.locale;

public interface LocaleProvider {
  LocaleData getLocaleData();
}
