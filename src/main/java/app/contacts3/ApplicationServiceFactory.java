package app.contacts3;

import android.app.Application;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new WidgetRefresherImpl; nothing is cached.
 */
public final class ApplicationServiceFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ApplicationServiceFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static ApplicationServiceFactory create(DaggerProvider provider) {
    return new ApplicationServiceFactory(provider);
  }

  public static WidgetRefresherImpl newInstance(Application application) {
    return new WidgetRefresherImpl(application);
  }

  @Override
  public WidgetRefresherImpl get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((Application)provider.get());
  }
}
