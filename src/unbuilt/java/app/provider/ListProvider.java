package app.provider;

import lx.d_2;
import lx.f_2;

public final class ListProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private ListProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static ListProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new ListProvider(first, second);
  }

  /**
   * Callable directly with resolved arguments; get() is the same call with both lookups resolved
   * afresh, for brand kit assets.
   */
  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.lanreZoAssets(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
