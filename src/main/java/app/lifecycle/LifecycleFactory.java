/*
 * Dagger factory that builds a new ActivityVisibilityTracker from the Application its provider
 * returns, on every get(); newInstance does the same from a given Application.
 */
package app.lifecycle;

import android.app.Application;

public final class LifecycleFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private LifecycleFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static LifecycleFactory create(dagger.internal.Provider provider) {
    return new LifecycleFactory(provider);
  }

  public static ActivityVisibilityTracker newInstance(Application application) {
    return new ActivityVisibilityTracker(application);
  }

  @Override
  public ActivityVisibilityTracker get() {
    return newInstance(((Application) provider.get()));
  }
}
