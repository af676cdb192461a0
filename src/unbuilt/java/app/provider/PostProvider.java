package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * The constructor is private, so instances come only from create(); get() resolves both lookups,
 * first then second, for the information summary.
 */
public final class PostProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private PostProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static PostProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new PostProvider(first, second);
  }

  public static Preference provide(AccountPreferences first,
      bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.accountInformationSummary(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
