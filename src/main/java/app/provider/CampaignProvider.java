/*
 * Supplies the Preference returned by AccountPreferenceFactory.INSTANCE.basicLoggedInUser, taking
 * AccountPreferences from the first provider and Moshi from the second on each get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CampaignProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private CampaignProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static CampaignProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new CampaignProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // A null from basicLoggedInUser is turned into a NullPointerException by
    // checkNotNullFromProvides instead of being returned.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.basicLoggedInUser(first, second));
  }

  @Override
  public Preference get() {
    // Nothing is cached here, so every call resolves both dependencies again and calls the factory
    // method again.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
