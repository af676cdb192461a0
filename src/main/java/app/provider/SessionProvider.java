/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.lastContactListDownloadDate,
 * built from AccountPreferences and Moshi fetched through two providers on each get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private SessionProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static SessionProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new SessionProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // checkNotNullFromProvides makes a null from lastContactListDownloadDate fail with
    // NullPointerException instead of reaching callers.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE
            .lastContactListDownloadDate(first, second));
  }

  @Override
  public Preference get() {
    // Providers are read in declaration order, first for AccountPreferences and second for Moshi;
    // mismatched wiring throws ClassCastException.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
