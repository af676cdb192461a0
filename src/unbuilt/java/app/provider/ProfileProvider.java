package app.provider;

import lx.d_2;
import lx.f_2;

public final class ProfileProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private ProfileProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ProfileProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new ProfileProvider(first, second);
  }

  /**
   * The static form lets callers build the account emails preference without a provider; get()
   * feeds it freshly resolved arguments on every call.
   */
  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE
            .accountEmails(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
