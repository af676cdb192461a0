/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.entitlements, built from
 * AccountPreferences and Moshi resolved through two injected providers on each get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private TokenProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static TokenProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new TokenProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, com.squareup.moshi.Moshi second) {
    // A null from entitlements turns into a NullPointerException through checkNotNullFromProvides.
    return (Preference) Preconditions.checkNotNullFromProvides(
        AccountPreferenceFactory.INSTANCE.entitlements(first, second));
  }

  @Override
  public Preference get() {
    // Nothing is cached, so every call fetches both dependencies again and repeats the
    // entitlements call.
    return provide((AccountPreferences) firstProvider.get(), (com.squareup.moshi.Moshi) secondProvider.get());
  }
}
