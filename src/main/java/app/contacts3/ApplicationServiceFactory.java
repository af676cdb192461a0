/*
 * Dagger factory that casts the provider's value to Application and builds a new
 * WidgetRefresherImpl from it on every get call. newInstance builds one directly when an
 * Application is already at hand.
 */
package app.contacts3;

import android.app.Application;



public final class ApplicationServiceFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ApplicationServiceFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ApplicationServiceFactory create(dagger.internal.Provider provider) {
    return new ApplicationServiceFactory(provider);
  }

  public static WidgetRefresherImpl newInstance(Application application) {
    return new WidgetRefresherImpl(application);
  }

  @Override
  public WidgetRefresherImpl get() {
    return newInstance((Application)provider.get());
  }
}
