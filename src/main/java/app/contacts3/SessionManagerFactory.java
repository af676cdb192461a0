package app.contacts3;

import app.prefs.AppPreferences;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new AppPreferencesStore; nothing is cached.
 */
public final class SessionManagerFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private SessionManagerFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static SessionManagerFactory create(DaggerProvider provider) {
    return new SessionManagerFactory(provider);
  }

  public static AppPreferencesStore newInstance(AppPreferences appPreferences) {
    return new AppPreferencesStore(appPreferences);
  }

  @Override
  public AppPreferencesStore get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((AppPreferences)provider.get());
  }
}
