/*
 * Dagger factory producing a fresh ActivityVisibilityTracker per get(), built around the
 * Application fetched from its provider at call time.
 */
package app.lifecycle;

import android.app.Application;

public final class SessionTrackerFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SessionTrackerFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SessionTrackerFactory create(dagger.internal.Provider provider) {
    return new SessionTrackerFactory(provider);
  }

  public static ActivityVisibilityTracker newInstance(Application application) {
    return new ActivityVisibilityTracker(application);
  }

  @Override
  public ActivityVisibilityTracker get() {
    // A provider returning anything but an Application fails at this cast.
    return newInstance(((Application) provider.get()));
  }
}
