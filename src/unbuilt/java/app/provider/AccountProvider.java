package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * Each get() calls both lookups anew, first before second; a lookup yielding another type fails
 * there with ClassCastException.
 */
public final class AccountProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private AccountProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static AccountProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new AccountProvider(first, second);
  }

  public static Preference provide(AccountPreferences first,
      bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE
            .pendingBulkActivities(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
