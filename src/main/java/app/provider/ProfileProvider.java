/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.accountEmails, with
 * AccountPreferences and Moshi resolved from two injected providers every time get() is called.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private ProfileProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ProfileProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new ProfileProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // Static so it can run without a factory instance; a null from accountEmails is rejected with
    // NullPointerException.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE
            .accountEmails(first, second));
  }

  @Override
  public Preference get() {
    // Each call resolves both dependencies afresh and calls accountEmails again; nothing is kept
    // between calls.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
