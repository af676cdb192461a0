/*
 * Supplies a Preference built by AccountPreferenceFactory.INSTANCE.pendingBulkActivities from an
 * AccountPreferences and a Moshi, both read from injected providers each time get() runs.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private AccountProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static AccountProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new AccountProvider(first, second);
  }

  public static Preference provide(AccountPreferences first,
      com.squareup.moshi.Moshi second) {
    // checkNotNullFromProvides throws a NullPointerException when the factory returns null, so no
    // caller ever receives a null Preference.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE
            .pendingBulkActivities(first, second));
  }

  @Override
  public Preference get() {
    // The first provider must yield AccountPreferences and the second a Moshi; swapping them fails
    // here with ClassCastException.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
