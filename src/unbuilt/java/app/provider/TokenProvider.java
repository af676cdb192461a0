package app.provider;

import lx.d_2;
import lx.f_2;

/**
 * Entitlements preference source; argument order matters, since provide takes account preferences
 * first and the cast in get() enforces it.
 */
public final class TokenProvider implements d_2 {

  private final lx.g_2 firstProvider;

  private final lx.g_2 secondProvider;

  private TokenProvider(lx.g_2 first,
      lx.g_2 second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static TokenProvider create(lx.g_2 first,
      lx.g_2 second) {
    return new TokenProvider(first, second);
  }

  public static Preference provide(AccountPreferences first, bx.t_2 second) {
    return (Preference) f_2.e(
        AccountPreferenceFactory.INSTANCE.entitlements(first, second));
  }

  @Override
  public Preference get() {
    return provide((AccountPreferences) firstProvider.get(), (bx.t_2) secondProvider.get());
  }
}
