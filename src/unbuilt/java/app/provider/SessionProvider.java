package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * Each get() resolves both lookups again, first before second, and passes them to the last contact
 * list download date factory.
 */
public final class SessionProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private SessionProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static SessionProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new SessionProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE
            .lastContactListDownloadDate(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
