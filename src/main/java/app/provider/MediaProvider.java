/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.accountStatus, passing
 * AccountPreferences and Moshi read from two injected providers on every get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private MediaProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static MediaProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new MediaProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // checkNotNullFromProvides rejects a null from accountStatus with a NullPointerException.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.accountStatus(first, second));
  }

  @Override
  public Preference get() {
    // No result is cached, so each call repeats the provider lookups and the factory call.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
