/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.emailAuthGroupKey, using the one
 * AccountPreferences taken from the provider stored in factory.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedProvider implements Factory {

  /**
   * Provider of the AccountPreferences handed to provide; it is asked again on every get().
   */
  private final dagger.internal.Provider factory;

  private FeedProvider(dagger.internal.Provider factory) {
    this.factory = factory;
  }

  public static FeedProvider create(dagger.internal.Provider factory) {
    return new FeedProvider(factory);
  }

  public static Preference provide(AccountPreferences factory) {
    // A null from emailAuthGroupKey surfaces here as a NullPointerException.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.emailAuthGroupKey(factory));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) factory.get());
  }
}
