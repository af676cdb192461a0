/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.lanreZoAssets, built from
 * AccountPreferences and Moshi that get() resolves from two providers each time.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private ListProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ListProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new ListProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // Because provide is static, callers that already hold both values can call it directly; a
    // null result still raises NullPointerException.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.lanreZoAssets(first, second));
  }

  @Override
  public Preference get() {
    // Argument order matters: the first provider feeds AccountPreferences, the second Moshi.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
