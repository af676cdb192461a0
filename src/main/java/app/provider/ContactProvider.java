/*
 * Supplies the Preference from AccountPreferenceFactory.INSTANCE.privileges, which needs only
 * AccountPreferences, resolved through the single injected provider on each get().
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactProvider implements Factory {

  private final dagger.internal.Provider firstProvider;

  private ContactProvider(dagger.internal.Provider first) {
    firstProvider = first;
  }

  public static ContactProvider create(dagger.internal.Provider first) {
    return new ContactProvider(first);
  }

  public static Preference provide(AccountPreferences first) {
    // Throws NullPointerException through checkNotNullFromProvides if privileges returns null.
    return (Preference) Preconditions.checkNotNullFromProvides(AccountPreferenceFactory.INSTANCE.privileges(first));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get());
  }
}
