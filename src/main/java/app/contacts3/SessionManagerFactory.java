/*
 * Dagger factory that casts the provider's value to AppPreferences and builds a new
 * AppPreferencesStore on every get call. newInstance builds one directly from AppPreferences.
 */
package app.contacts3;

import app.prefs.AppPreferences;



public final class SessionManagerFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SessionManagerFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SessionManagerFactory create(dagger.internal.Provider provider) {
    return new SessionManagerFactory(provider);
  }

  public static AppPreferencesStore newInstance(AppPreferences appPreferences) {
    return new AppPreferencesStore(appPreferences);
  }

  @Override
  public AppPreferencesStore get() {
    return newInstance((AppPreferences)provider.get());
  }
}
