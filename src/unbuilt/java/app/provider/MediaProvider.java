package app.provider;

import lx.d_2;
import lx.f_2;

public final class MediaProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private MediaProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static MediaProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new MediaProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.accountStatus(first, second));
  }

  /**
   * Both lookups are called on every get(); a lookup yielding the wrong type fails here with
   * ClassCastException, not at create().
   */
  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
