/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.accountInformationSummary,
 * combining AccountPreferences from the first provider with Moshi from the second on each get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private PostProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new PostProvider(first, second);
  }

  public static Preference provide(AccountPreferences first,
      com.squareup.moshi.Moshi second) {
    // A null from accountInformationSummary becomes a NullPointerException here rather than a null
    // Preference.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.accountInformationSummary(first, second));
  }

  @Override
  public Preference get() {
    // The casts assume the first provider gives AccountPreferences and the second Moshi; other
    // wiring throws ClassCastException.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
